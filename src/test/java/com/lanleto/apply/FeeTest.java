/*
 * As operator 303, who is bound to two fee workflows, the test goes from the work tab to the fee
 * list and adds a fee under the second workflow. It then opens the fee's detail and deletes it
 * while a second fee exists, checking both Store and the list rows. Results from the workflow
 * chooser and from the add screen are handed back by hand with receiveResult. The condition screen
 * is started directly at the end.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.apply.fee.FeeCondiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Fee, with a choice of workflows. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void applyWithChosenWorkflow() {
		// 王强 is bound to two fee workflows; the large one goes to 李华 first.
		FragmentMainActivity main = login("18900000003");
		click(main, R.id.gongzuo_lout);
		tap(list(main, R.id.list_gongzuo), "申请");
		Activity home = follow();
		tap(list(home, R.id.list_gongzuo), "费用");
		Activity list = follow();
		// An empty list is reported by a toast, so waiting for it also waits for the first load to
		// finish.
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		click(list, R.id.title_add_layout);
		Intent addIn = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity add = follow();
		// The chooser view may be absent until the form has loaded, so the wait checks for null
		// before isShown.
		waitFor(() -> add.findViewById(R.id.choseworkf) != null && add.findViewById(R.id.choseworkf).isShown());
		click(add, R.id.choseworkf);
		Intent chooseIn = shadowOf(add).peekNextStartedActivityForResult().intent;
		Activity choose = follow();
		assertTrue(texts(choose), texts(choose).contains("费用审批") && texts(choose).contains("大额费用审批"));
		((LinearLayout) choose.findViewById(R.id.content)).getChildAt(1).performClick();
		shadowOf(add).receiveResult(chooseIn, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// Choosing the large workflow changes the shown approver to operator 302.
		waitFor(() -> texts(add).contains("审批人:李华"));
		type(add, R.id.money, "350");
		type(add, R.id.project, "招待客户");
		type(add, R.id.reason, "午餐");
		((Spinner) add.findViewById(R.id.tool)).setSelection(2);
		click(add, R.id.ok_btn);
		waitFor(add::isFinishing);
		JSONObject rec = Store.all("fee").get(0);
		// Expected: sender 303, receiver 302 and workflow 403 from the chosen flow, status 0 for
		// pending, amount 350, then type, project and reason.
		assertEquals("303/302/403/0/350/招待费/招待客户/午餐", rec.getString("sendoperid") + "/" + rec.getString("recvoperid") + "/"
				+ rec.getString("workflowid") + "/" + rec.getString("status") + "/" + rec.getString("applyfee") + "/"
				+ rec.getString("feetypename") + "/" + rec.getString("feeproject") + "/" + rec.getString("askcontext"));

		shadowOf(list).receiveResult(addIn, Activity.RESULT_OK, null);
		ListView lv = list(list, R.id.listview);
		// Rows show the amount after a ￥ sign, so the 350 fee is found as ￥350.
		tap(lv, "￥350");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("午餐"));
		assertTrue(texts(detail), texts(detail).contains("招待费") && texts(detail).contains("李华 待签"));

		// A second fee is seeded before the delete so the list still has a row, ￥80, after it
		// reloads.
		pending("fee", "askwaid", "sendoperid", "303", "sendopername", "王强", "applyfee", "80", "occurdate", "20240506", "askcontext", "打车");
		press(lv, "￥350");
		// Option 1 of the long-press menu is delete, and confirm accepts the dialog that follows.
		choose(1);
		confirm();
		waitFor(() -> "成功删除该条费用申请".equals(ShadowToast.getTextOfLatestToast()) && !rows(lv).contains("￥350"));
		shadowOf(list).receiveResult(addIn, Activity.RESULT_OK, null);
		row(lv, "￥80");

		// The query conditions, which nothing starts, offer the caller and those under him.
		Activity condi = open(FeeCondiActivity.class, null);
		Spinner oper = (Spinner) condi.findViewById(R.id.applycostapp_condi_sendoperid_sel);
		waitFor(() -> oper.getAdapter() != null);
		// The caller is expected as the last spinner item, after those under him.
		assertEquals("王强", oper.getAdapter().getItem(oper.getAdapter().getCount() - 1).toString());
	}
}
