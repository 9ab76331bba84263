/*
 * Adds a memo with one camera photo from the work tab, checks what the server stored and what the
 * list shows, then deletes it without a network. Ui.photo writes the picture file the camera is
 * asked for, and Ui.locate supplies the position the save goes on with.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.Store;

/** Memos with photos. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		// Marks external storage as mounted before each test, the state the photo steps run under.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A memo with a photo taken on the spot is uploaded with its place and listed. */
	@Test
	public void addMemoWithPhotoIsListed() throws Exception {
		Activity list = Ui.tabEntry(loginToMain(), R.id.gongzuo_lout, R.id.list_gongzuo, "随身拍");
		click(list, R.id.title_add_layout);
		Intent toAdd = nextStarted();
		Activity add = Ui.open(toAdd);
		type(add, R.id.content, "拜访华东商贸");
		Ui.photo(add, (GridView) add.findViewById(R.id.grid));
		click(add, R.id.title_ok);
		// The position is supplied after OK, and the add screen is only expected to finish after
		// it.
		Ui.locate(30.27, 120.15, "杭州市西湖区文三路");
		waitFor(() -> add.isFinishing());

		JSONObject memo = Store.one("memo", "content", "拜访华东商贸");
		assertEquals("杭州市西湖区文三路", memo.getString("addr"));
		assertEquals("30.27", memo.getString("latitude"));
		// photoidarr holds the id of exactly one stored file record.
		assertEquals(1, Store.find("file", "id", memo.getString("photoidarr")).size());
		shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		Ui.waitShown(list, "杭州市西湖区文三路");
		assertTrue(Ui.shown(list).contains("拜访华东商贸"));

		Ui.deleteOffline(list, R.id.cmmemolist, "拜访华东商贸", R.id.delopt, "删除此条随身拍");
	}
}
