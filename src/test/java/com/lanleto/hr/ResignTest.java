/*
 * Drives a resignation that the 18900000002 operator applies for 王强 (operator 303), approved by
 * the 18900000001 operator. The first test gives 王强 another superior beforehand and checks that
 * the application still goes to operator 301. Approving it with 李华 chosen moves workflows 401 and
 * 403 to operator 302. The second test adds a two-step workflow and picks it on the form. It then
 * checks that the first agreement leaves the record pending, with 302 as receiver. Both tests fill
 * the form through applyForWangQiang.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Answer;
import server.Store;

/** A resignation applied for a colleague, approved by their leader, who hands their workflows on. */
@RunWith(RobolectricTestRunner.class)
public class ResignTest {
	@Before
	public void setUp() throws Exception {
		// Each test starts from fresh server data.
		freshServer();
	}

	@Test
	public void applyListDetailApprove() {
		// The workflow fixes the approver (张明); 王强's own superior does not replace him.
		Store.modify("oper", "303", Answer.map("paroperid", "302"));
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "离职", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		applyForWangQiang(add);
		// selfoperid holds the colleague picked on the form; recvoperid holds the approver.
		assertEquals("303", Store.all("resign").get(0).getString("selfoperid"));
		assertEquals("301", Store.all("resign").get(0).getString("recvoperid"));
		Hr.back(list, add);
		// The row is found by the typed reason.
		Hr.row((AdapterView<?>) list.findViewById(R.id.listView), "离职原因:个人发展");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("离职时间:2024-06-30"));
		assertTrue(texts(detail).contains("审批中"));

		main = Hr.login("18900000001");
		Activity replies = Hr.approvals(main, "离职");
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "离职类型:辞职");
		Activity reply = follow();
		// Tapping agree is repeated until the chooser for the operator who takes over becomes
		// visible.
		waitFor(() -> {
			click(reply, R.id.agree_rb);
			return reply.findViewById(R.id.choosefolwoper).getVisibility() == View.VISIBLE;
		});
		click(reply, R.id.choosefolwoper);
		// 李华 is picked to take over the leaving operator's workflows.
		Hr.pickOper(reply, "李华");
		click(reply, R.id.ok_btn);
		waitFor(reply::isFinishing);
		assertEquals(Store.AGREED, Store.all("resign").get(0).getString("status"));
		// After agreement, both workflows list 302, the operator picked, as their operids.
		assertEquals("302", Store.get("workflow", "403").getString("operids"));
		assertEquals("302", Store.get("workflow", "401").getString("operids"));
	}

	/** In a two-step workflow, the first approver's agreement passes the resignation on to the next one. */
	@Test
	public void agreePassesToNextApprover() {
		// The added workflow has applytype "6" and receivers "301,302", so after 301 agrees, 302
		// is the next receiver.
		Store.add("workflow", Answer.map("workflowname", "离职两级审批", "applytype", "6", "operids", "302", "recvoperids", "301,302"));
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "离职", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		// The workflow chooser row is tapped only once it is shown.
		waitFor(() -> add.findViewById(R.id.choseworkf).isShown());
		click(add, R.id.choseworkf);
		// The for-result intent is kept so the choice returns under the request it was started
		// with.
		Intent chooseIn = shadowOf(add).peekNextStartedActivityForResult().intent;
		Activity choose = follow();
		((LinearLayout) choose.findViewById(R.id.content)).getChildAt(1).performClick();
		shadowOf(add).receiveResult(chooseIn, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		applyForWangQiang(add);

		main = Hr.login("18900000001");
		Activity replies = Hr.approvals(main, "离职");
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "离职类型:辞职");
		Activity reply = follow();
		// The reply screen names 李华 as the next approver before agreeing.
		waitFor(() -> texts(reply).contains("下一级审批:李华"));
		waitFor(() -> {
			click(reply, R.id.agree_rb);
			return reply.findViewById(R.id.choosefolwoper).getVisibility() == View.VISIBLE;
		});
		click(reply, R.id.choosefolwoper);
		Hr.pickOper(reply, "李华");
		click(reply, R.id.ok_btn);
		waitFor(reply::isFinishing);
		JSONObject rec = Store.all("resign").get(0);
		// Joining status and receiver checks both: the record is still pending and now waits on
		// 302.
		assertEquals(Store.PENDING + "/302", rec.getString("status") + "/" + rec.getString("recvoperid"));
	}

	/** Fills the resignation form for 王强 (辞职, 个人发展) and sends it. */
	private static void applyForWangQiang(Activity add) {
		// Filling starts only once the record-operator field shows 张明.
		waitFor(() -> "张明".equals(texts(add.findViewById(R.id.recordoper)).trim()));
		click(add, R.id.resignoperre);
		Hr.pickOper(add, "王强");
		type(add, R.id.starttime, "2020-03-01");
		type(add, R.id.endtime, "2024-06-30");
		type(add, R.id.endshebao, "2024-06-30");
		type(add, R.id.endgongji, "2024-07-31");
		type(add, R.id.reason, "个人发展");
		// The type row is tapped again until a dialog exists.
		waitFor(() -> {
			click(add, R.id.choosetype);
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		// Hr.choose returns false when the dialog does not list "辞职".
		assertTrue(Hr.choose("辞职"));
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
	}
}
