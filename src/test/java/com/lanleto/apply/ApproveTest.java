/*
 * Tests the approver side of three workflows. pending() seeds a waiting record and returns the
 * object Store holds, so after a detail screen submits, status, endflag, replytxt and the receiver
 * are read straight from that object. approvals() reaches a list through the leader tab as
 * operator 301, while the fee test opens the detail directly as operator 302. A detail screen's
 * result is passed back to its list with receiveResult, since Robolectric does not deliver
 * activity results by itself.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.check.fee.FeeReplyCondiActivity;
import com.lanleto.app.check.fee.FeeReplyDetailActivity;
import com.lanleto.app.check.leave.LeaveReplyCondiActivity;
import com.lanleto.app.check.travel.TravelReplyCondiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Approving leave, business trips and fees. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Opens the approval list of this label from the leader tab's approvals home. */
	private static Activity approvals(String label) {
		// Logs in on each call and returns the chosen approval list, not the main screen.
		FragmentMainActivity main = login("18900000001");
		click(main, R.id.guanli_lout);
		tap(list(main, R.id.list_gongzuo), "审核");
		Activity check = follow();
		tap(list(check, R.id.list_gongzuo), label);
		return follow();
	}

	@Test
	public void agreeToLeave() {
		JSONObject leave = pending("leave", "leaveapplyid", "workflowid", "401", "leavetype", "1", "leavetypename", "事假", "starttime",
				"20240506090000", "endtime", "20240507180000", "leavereason", "家中有事");
		Activity list = approvals("请假审核");
		ListView lv = list(list, R.id.list);
		tap(lv, "家中有事");
		// The intent is peeked before follow() so it can be paired with the detail's result in
		// receiveResult later.
		Intent in = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity detail = follow();
		// The detail loads its record asynchronously, and ok_btn being shown is taken as the sign
		// that loading has ended.
		waitFor(() -> detail.findViewById(R.id.ok_btn).isShown());
		// The end time stored as 20240507180000 must show as 2024-05-07 18:00, date plus hours and
		// minutes.
		assertTrue(texts(detail), texts(detail).contains("事假") && texts(detail).contains("2024-05-07 18:00"));
		click(detail, R.id.agree_rb);
		click(detail, R.id.ok_btn);
		waitFor(detail::isFinishing);
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
		// An agreed final step is expected to give status 1 and endflag 1, with the reply text and
		// checker 301; the four values are joined with slashes so one assertion shows them all.
		assertEquals("1/1/同意/301", leave.getString("status") + "/" + leave.getString("endflag") + "/" + leave.getString("replytxt") + "/"
				+ leave.getString("checkoperid"));
		// Handing the detail's own result code and intent back lets the list reload, after which
		// the approved leave is gone from its rows.
		shadowOf(list).receiveResult(in, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertFalse(rows(lv).contains("家中有事"));
	}

	@Test
	public void rejectTripWithReply() {
		JSONObject trip = pending("travel", "travelapplyid", "workflowid", "404", "transport", "2", "fromaddr", "杭州", "goaddr", "北京",
				"starttime", "20240506090000", "endtime", "20240508180000", "travelreason", "拜访客户");
		Activity list = approvals("出差审核");
		tap(list(list, R.id.list), "北京");
		Activity detail = follow();
		waitFor(() -> detail.findViewById(R.id.ok_btn).isShown());
		assertTrue(texts(detail), texts(detail).contains("拜访客户"));
		click(detail, R.id.reject_rb);
		type(detail, R.id.reply, "时间冲突");
		click(detail, R.id.ok_btn);
		waitFor(detail::isFinishing);
		// A rejection records status 2 with endflag 1 and keeps the typed reply as replytxt.
		assertEquals("2/1/时间冲突", trip.getString("status") + "/" + trip.getString("endflag") + "/" + trip.getString("replytxt"));

		// The condition screens, which nothing starts, offer the caller's team and the dictionaries.
		for (Class<? extends Activity> c : List.of(LeaveReplyCondiActivity.class, TravelReplyCondiActivity.class, FeeReplyCondiActivity.class)) {
			Activity condi = open(c, null);
			// Each condition screen has its own spinner id for the sender, chosen here by class;
			// any other class falls to the fee screen's id.
			int id = c == LeaveReplyCondiActivity.class ? R.id.leaveapplyapp_condi_sendoperid_sel
					: c == TravelReplyCondiActivity.class ? R.id.travelapplyapp_condi_sendoperid_sel : R.id.applycostapp_condi_sendoperid_sel;
			Spinner oper = (Spinner) condi.findViewById(id);
			waitFor(() -> oper.getAdapter() != null);
			String names = "";
			for (int i = 0; i < oper.getAdapter().getCount(); i++) {
				// Items are joined with spaces through their toString so both team members' names
				// can be looked for in one string.
				names += oper.getAdapter().getItem(i) + " ";
			}
			assertTrue(names, names.contains("李华") && names.contains("王强"));
		}
	}

	/** A fee in a two-step workflow: its first approver's agreement passes it on to the next one. */
	@Test
	public void feeWorkflowPassesToNextApprover() {
		JSONObject fee = pending("fee", "askwaid", "sendoperid", "303", "sendopername", "王强", "recvoperid", "302", "recvopername", "李华",
				"workflowid", "403", "applyfee", "3500", "feeproject", "设备采购", "askcontext", "打印机", "feetypename", "办公费",
				"occurdate", "20240506");
		login("18900000002");
		// 李华 has no approvals home; a push message opens the detail for him.
		Intent in = new Intent().putExtra("askwaid", fee.getString("id"));
		Activity detail = open(FeeReplyDetailActivity.class, in.setClassName("com.lanleto", FeeReplyDetailActivity.class.getName()));
		waitFor(() -> detail.findViewById(R.id.ok_btn).isShown());
		// Besides the request content, the detail names the next approver in the chain.
		assertTrue(texts(detail), texts(detail).contains("下一级审批:张明") && texts(detail).contains("打印机"));
		click(detail, R.id.agree_rb);
		click(detail, R.id.ok_btn);
		waitFor(detail::isFinishing);
		// After the first approver agrees, status stays 0 while recvoperid and recvopername move
		// to operator 301, and the first audit entry records status 1 for the finished step.
		assertEquals("0/301/张明/1", fee.getString("status") + "/" + fee.getString("recvoperid") + "/" + fee.getString("recvopername") + "/"
				+ fee.getJSONArray("auditlist").getJSONObject(0).getString("status"));
	}
}
