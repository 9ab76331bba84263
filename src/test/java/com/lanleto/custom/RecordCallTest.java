/*
 * Tests the recorded-call screen: dialling a number on its keypad, the records tab with a
 * recording not yet made, and calling a colleague from the contact list. Each call placed is
 * checked as a new custrel record in Store.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

/** Recorded calls. */
@RunWith(RobolectricTestRunner.class)
public class RecordCallTest {
	/**
	 * Key ids indexed by digit, so KEYS[c - '0'] is the key for character c; for example '3' gives
	 * index 3, R.id.three.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.fif, R.id.six, R.id.seven, R.id.eight, R.id.nine };

	@Before
	public void setUp() throws Exception {
		freshServer();
		// The leader keeps the recorded calls on his home screen.
		JSONObject me = Store.get("oper", "301");
		Store.modify("oper", "301", Answer.map("desktoplist", me.getString("desktoplist") + ",29000000"));
	}

	/** A number dialled on the pad is called through the server and listed in the records, still without its recording. */
	@Test
	public void dialColleagueThenSeeRecord() {
		Activity ac = openModule(loginToMain(), "录音电话");
		for (char c : "18900000003".toCharArray()) {
			click(ac, KEYS[c - '0']);
		}
		click(ac, R.id.tocall);
		// The toast confirms that the call was placed through the server.
		waitFor(() -> "已发起录音呼叫,请等待...".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject call = Store.one("custrel", "calledno", "18900000003");
		assertEquals("王强", call.getString("otheropername"));

		click(ac, R.id.tv_guid3);
		Ui.waitShown(ac, "被叫号码:18900000003");
		assertTrue(Ui.shown(ac).contains("被叫人:王强"));
		ListView lv = ac.findViewById(R.id.mylistview);
		// The row's download button; with no recording yet the toast says the file is not
		// generated.
		Ui.row(lv, "被叫号码:18900000003").findViewById(R.id.down).performClick();
		waitFor(() -> "文件尚未生成,请等待".equals(ShadowToast.getTextOfLatestToast()));

		// A colleague called from the colleague list, by his mobile number.
		click(ac, R.id.tv_guid2);
		click(ac, R.id.worker);
		Activity workers = follow();
		click(workers, R.id.qrybyoper);
		Ui.waitShown(workers, "李华");
		ListView people = workers.findViewById(R.id.corporateListView);
		View li = Ui.row(people, "李华");
		// The count is taken before the tap, so the new call is the record at index calls.
		int calls = Store.all("custrel").size();
		people.performItemClick(li, people.getPositionForView(li), 0);
		waitFor(() -> Store.all("custrel").size() > calls);
		// The new record holds the colleague's mobile number.
		assertEquals("18900000002", Store.all("custrel").get(calls).getString("calledno"));
	}
}
