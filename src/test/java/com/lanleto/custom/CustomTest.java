package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lanleto.R;
import com.lanleto.app.custom.person.CustomDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Job D1: customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** D1: the leader adds a customer from his list; it is kept at once, listed and shown in detail. */
	@Test
	public void addCustomShowsInListAndDetail() {
		Activity list = openModule(loginToMain(), "我的客户");
		click(list, R.id.title_add_layout);
		Ui.tap(R.id.pop_custom_add);
		Activity add = follow();
		waitFor(() -> ((android.widget.Spinner) add.findViewById(R.id.kehu_jibie)).getAdapter() != null);
		type(add, R.id.kehu_ziliaoname, "王五");
		type(add, R.id.kehu_dianhua, "13800000009");
		type(add, R.id.kehu_danwei, "华东商贸");
		click(add, R.id.title_ok);
		Ui.dialog("新建成功").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity list2 = follow();
		try { Ui.waitShown(list2, "王五"); } catch (AssertionError e) {
		android.widget.ListView lv = list2.findViewById(R.id.listview);
		System.out.println("LV " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight() + " vis " + lv.isShown()+ " dec " + list2.getWindow().getDecorView().getHeight());
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		System.out.println("ROW " + ((android.widget.TextView) row.findViewById(R.id.list_item_name)).getText());
		throw e; }
		assertTrue(Ui.shown(list2).contains("共1位客户"));
		assertEquals("13800000009", Store.one("custom", "customname", "王五").getString("mobileno"));
		assertEquals("华东商贸", Store.one("custcompany", "companyname", "华东商贸").getString("companyname"));

		ListView lv = list2.findViewById(R.id.listview);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = follow();
		assertTrue(detail instanceof CustomDetailActivity);
		Ui.waitShown(detail, "13800000009");
		System.out.println("DETAIL " + Ui.shown(detail));
	}
}
