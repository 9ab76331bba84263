/*
 * Creates a daily close-out with a chosen customer company, goods fields and two photos, then
 * checks the stored niss record and the listed summary. The company picker is opened from its
 * intent and its result is handed back to the add screen before the fields are typed. After OK,
 * Ui.locate supplies the position, and the add screen must finish before Store is read.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.Answer;
import server.Store;

/** Daily close-outs with photos. */
@RunWith(RobolectricTestRunner.class)
public class NissTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A close-out for a customer company with two photos is uploaded whole and listed. */
	@Test
	public void addNissWithPhotosIsListed() throws Exception {
		// Seeds one customer company so the picker has a row to choose.
		Store.add("custcompany", Answer.map("companyname", "华东商贸有限公司"));
		Activity list = Ui.tabEntry(loginToMain(), R.id.gongzuo_lout, R.id.list_gongzuo, "日清日结");
		click(list, R.id.title_add_layout);
		Intent toAdd = nextStarted();
		Activity add = Ui.open(toAdd);
		click(add, R.id.choice);
		Intent toCompany = nextStarted();
		Activity company = Ui.open(toCompany);
		Ui.waitShown(company, "华东商贸有限公司");
		ListView lv = company.findViewById(R.id.listview);
		android.view.View row = Ui.row(lv, "华东商贸有限公司");
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		// Hands the picked company back to the add screen, as Android would once the picker
		// finishes.
		shadowOf(add).receiveResult(toCompany, Activity.RESULT_OK, shadowOf(company).getResultIntent());
		type(add, R.id.new_rijie_shangpinname, "办公用纸");
		type(add, R.id.new_rijie_shuliang, "3");
		type(add, R.id.new_rijie_danwei, "箱");
		type(add, R.id.new_rijie_jiner, "150.00");
		Ui.photo(add, (GridView) add.findViewById(R.id.gridview));
		String first = DateUtils.nowDateTime();
		// Waits until DateUtils.nowDateTime changes before the second photo, so the two photos are
		// taken at different times by that clock.
		waitFor(() -> !first.equals(DateUtils.nowDateTime()));
		Ui.photo(add, (GridView) add.findViewById(R.id.gridview));
		click(add, R.id.title_ok);
		Ui.locate(30.27, 120.15, "杭州市西湖区文三路");
		waitFor(() -> add.isFinishing());

		JSONObject niss = Store.one("niss", "commodityname", "办公用纸");
		assertEquals("华东商贸有限公司", niss.getString("companyname"));
		assertEquals("杭州市西湖区文三路", niss.getString("position"));
		// Two comma-separated ids, one per photo.
		assertEquals(2, niss.getString("photoidarr").split(",").length);
		shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// The listed summary holds the goods name, then 共 with quantity and unit, then 合计 with the
		// amount, as typed.
		Ui.waitShown(list, "，办公用纸，，共3箱，合计150.00元");
		assertTrue(Ui.shown(list).contains("华东商贸有限公司"));
	}
}
