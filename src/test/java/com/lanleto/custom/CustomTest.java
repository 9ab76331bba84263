/*
 * Exercises the customer module against a fresh server: adding a customer, querying a
 * subordinate's customers through the condition and person-tree screens, and texting a customer
 * whose number is hidden. Records are seeded with Store.add or Store.modify before login and read
 * back from Store afterwards, so each test checks both the screens and what reached the server.
 * Screens started for a result are opened from the captured intent with Ui.open, and their results
 * are handed back by hand with receiveResult, innermost screen first.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.custom.person.CustomDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

/** Customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The leader adds a customer from his list; it is kept at once, listed and shown in detail. */
	@Test
	public void addCustomShowsInListAndDetail() {
		Activity list = openModule(loginToMain(), "我的客户");
		click(list, R.id.title_add_layout);
		Ui.tap(R.id.pop_custom_add);
		Activity add = follow();
		// Waits until the level spinner has an adapter before the form is filled.
		waitFor(() -> ((android.widget.Spinner) add.findViewById(R.id.kehu_jibie)).getAdapter() != null);
		type(add, R.id.kehu_ziliaoname, "王五");
		type(add, R.id.kehu_dianhua, "13800000009");
		type(add, R.id.kehu_danwei, "华东商贸");
		click(add, R.id.title_ok);
		// The negative button of the success dialog is the one that moves on; the list is the next
		// activity followed.
		Ui.dialog("新建成功").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity list2 = follow();
		// If the customer is missing, prints the list's row count, child count, height, visibility
		// and first row name before rethrowing, so the failure output shows what the adapter held.
		try { Ui.waitShown(list2, "王五"); } catch (AssertionError e) {
		android.widget.ListView lv = list2.findViewById(R.id.listview);
		System.out.println("LV " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight() + " vis " + lv.isShown()+ " dec " + list2.getWindow().getDecorView().getHeight());
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		System.out.println("ROW " + ((android.widget.TextView) row.findViewById(R.id.list_item_name)).getText());
		throw e; }
		assertTrue(Ui.shown(list2).contains("共1位客户"));
		// The server must hold the phone number on the custom record and the company as its own
		// custcompany record.
		assertEquals("13800000009", Store.one("custom", "customname", "王五").getString("mobileno"));
		assertEquals("华东商贸", Store.one("custcompany", "companyname", "华东商贸").getString("companyname"));

		ListView lv = list2.findViewById(R.id.listview);
		View row = Ui.row(lv, "王五");
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		Activity detail = follow();
		assertTrue(detail instanceof CustomDetailActivity);
		Ui.waitShown(detail, "13800000009");
		System.out.println("DETAIL " + Ui.shown(detail));
	}

	/** The query shows a subordinate's customers, chosen in the condition screen from the tree of those the leader manages. */
	@Test
	public void queryCustomsOfSubordinate() {
		// Seeded under operid 303, the operator the query later chooses, so the customer should
		// only show through that choice.
		Store.add("custom", Answer.map("customname", "赵六", "mobileno", "13800000006", "operid", "303", "delflag", "0"));
		Activity list = openModule(loginToMain(), "我的客户");
		click(list, R.id.title_add_layout);
		Ui.tap(R.id.pop_custom_qry);
		Activity qry = follow();
		click(qry, R.id.title_add_layout);
		// The condition screen is started for a result, so it is opened from its intent rather
		// than followed, and its result is later passed back to the query screen by hand.
		Intent toCondi = nextStarted();
		Activity condi = Ui.open(toCondi);
		// The person button only gets its listener once the screen has loaded, and performClick on
		// a view without a listener does nothing.
		waitFor(() -> condi.findViewById(R.id.chooseperson).hasOnClickListeners());
		click(condi, R.id.chooseperson);
		Intent toTree = nextStarted();
		Activity tree = Ui.open(toTree);
		Ui.waitShown(tree, "综合部");
		ListView lv = tree.findViewById(R.id.corporateDepartListView);
		View dep = Ui.row(lv, "综合部");
		lv.performItemClick(dep, lv.getPositionForView(dep), 0);
		Ui.waitShown(tree, "王强");
		Ui.row(lv, "王强").findViewById(R.id.choose).performClick();
		// The tree's result goes to the condition screen first; only after OK there does the
		// condition's result go on to the query screen.
		shadowOf(condi).receiveResult(toTree, Activity.RESULT_OK, shadowOf(tree).getResultIntent());
		click(condi, R.id.title_ok);
		shadowOf(qry).receiveResult(toCondi, Activity.RESULT_OK, shadowOf(condi).getResultIntent());
		Ui.waitShown(qry, "赵六");
		assertTrue(Ui.shown(qry).contains("王强的客户资料"));
	}

	/** On the recorded line a customer's numbers stay hidden; a text to him goes through the server. */
	@Test
	public void hiddenNumberTextedThroughServer() {
		// Sets ecpopen on operator 301, the operator who logs in, which puts his customers on the
		// recorded line.
		Store.modify("oper", "301", Answer.map("ecpopen", "true"));
		Store.add("custom", Answer.map("customname", "赵六", "mobileno", "13800000006", "operid", "301", "delflag", "0"));
		Activity list = openModule(loginToMain(), "我的客户");
		Ui.waitShown(list, "赵六");
		ListView lv = list.findViewById(R.id.listview);
		// Position 0 is passed directly because the seeded customer is the only row.
		lv.performItemClick(Ui.row(lv, "赵六"), 0, 0);
		Activity detail = follow();
		Ui.waitShown(detail, "赵六");
		click(detail, R.id.kehu_faduanxin);
		assertFalse(Ui.shown(detail).contains("13800000006"));
		// Takes the first item of the dialog that the text button opens.
		Ui.dialog("").getListView().performItemClick(null, 0, 0);
		Activity sms = follow();
		Ui.typeInto(sms, R.id.message, "您好，资料已寄出");
		click(sms, R.id.title_ok);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The smssend record must hold the real number, though the screen never showed it, with
		// the customer's name as its remark.
		JSONObject sent = Store.one("smssend", "recvmobileno", "13800000006");
		assertEquals("您好，资料已寄出", sent.getString("content"));
		assertEquals("赵六", sent.getString("remark"));

		// Sent again without a network, the screen says so and not that it was sent.
		shadowOf((ConnectivityManager) sms.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(sms, R.id.title_ok);
		// The latest dialog is the one the send shows while it runs; the toast is only checked
		// once that dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
	}
}
