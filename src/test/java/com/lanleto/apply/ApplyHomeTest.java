/*
 * One test walks the work tab's apply home and the leader tab's approvals home as operator 301,
 * with a pending leave seeded first so the approvals home has a waiting count to show. Rows are
 * found and tapped by their visible text through the Ui helpers, and follow() yields the screen
 * each tap started.
 */
package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static com.lanleto.apply.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.check.leave.LeaveReplyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The apply home (work tab) and the approvals home (leader tab) with its waiting counts. */
@RunWith(RobolectricTestRunner.class)
public class ApplyHomeTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void applyAndApprovalHomes() {
		// The leave must exist before login so the leader list shows a count of 1 next to its
		// label, and the reply list later shows the leave's reason.
		pending("leave", "leaveapplyid", "leavetype", "2", "leavetypename", "病假", "starttime", "20240506090000", "endtime",
				"20240506180000", "leavereason", "看病");
		FragmentMainActivity main = login("18900000001");
		click(main, R.id.gongzuo_lout);
		tap(list(main, R.id.list_gongzuo), "申请");
		Activity apply = follow();
		ListView entries = list(apply, R.id.list_gongzuo);
		// Runs of whitespace are collapsed so only the names and order of the three entries are
		// compared.
		assertEquals("出差申请 费用 请假申请", rows(entries).replaceAll("\\s+", " ").trim());
		tap(entries, "请假申请");
		// Only the started intent is checked here; the leave list itself is never followed.
		assertEquals(LeaveListActivity.class.getName(), nextStarted().getComponent().getClassName());

		click(main, R.id.guanli_lout);
		ListView leader = list(main, R.id.list_gongzuo);
		row(leader, "审核 1");
		tap(leader, "审核");
		Activity check = follow();
		ListView kinds = list(check, R.id.list_gongzuo);
		// The row text is passed as the assertion message so a failure shows what the list held.
		assertTrue(rows(kinds), rows(kinds).contains("1 请假审核") && rows(kinds).contains("客户资料审批") && rows(kinds).contains("工作查阅"));
		tap(kinds, "请假审核");
		Activity replies = follow();
		assertTrue(replies instanceof LeaveReplyListActivity);
		row(list(replies, R.id.list), "看病");
	}
}
