/*
 * Runs an overtime application from both sides. The 18900000002 operator fills in start, end and
 * reason, sees the success toast, and the record is addressed to operator 301. The application is
 * then found in the list by its computed length and its detail is opened. The 18900000001 operator
 * approves it from the "加班审核" approvals entry, leaving the record agreed and ended.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Overtime, applied by a worker, approved by the leader. */
@RunWith(RobolectricTestRunner.class)
public class OverWorkTest {
	@Before
	public void setUp() throws Exception {
		// The test starts from fresh server data.
		freshServer();
	}

	@Test
	public void applyListDetailApprove() {
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "加班", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		waitFor(() -> "张明".equals(texts(add.findViewById(R.id.recordoper)).trim()));
		// Times are typed in the form's own text format.
		type(add, R.id.starttime, "2024年06月01日 18:00");
		type(add, R.id.endtime, "2024年06月01日 20:30");
		type(add, R.id.reason, "月底结账");
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("301", Store.all("overwork").get(0).getString("recvoperid"));
		Hr.back(list, add);
		// From 18:00 to 20:30 the list shows a length of 2 hours 30 minutes, which is the row
		// searched for.
		Hr.row((AdapterView<?>) list.findViewById(R.id.listView), "加班时长:2小时30分钟");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("加班原因:月底结账"));
		// Before approval the detail shows the in-approval text.
		assertTrue(texts(detail).contains("审批中"));

		main = Hr.login("18900000001");
		Activity replies = Hr.approvals(main, "加班审核");
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "月底结账");
		Activity reply = follow();
		waitFor(() -> reply.findViewById(R.id.ok_btn).getVisibility() == View.VISIBLE);
		click(reply, R.id.agree_rb);
		click(reply, R.id.ok_btn);
		waitFor(reply::isFinishing);
		assertEquals(Store.AGREED, Store.all("overwork").get(0).getString("status"));
		// One agreement both agrees the record and sets endflag to "1".
		assertEquals("1", Store.all("overwork").get(0).getString("endflag"));
	}
}
