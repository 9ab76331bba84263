/*
 * Drives duty changes through the UI and checks the records the server keeps. In the first test,
 * the operator logging in with 18900000002 applies for 王强, and the list and detail must show the
 * old and new departments. The 18900000001 operator then acts twice: the first agreement names 李华
 * as next handler, and the second gives the "部门领导" role. After that operator 303 has the new
 * department, post and role. The second test binds receiver 303 to workflow 409, checks the
 * application is routed there, then edits it. Both tests fill the form through apply.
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

import server.Answer;
import server.Store;

/**
 * A duty change applied for a colleague goes to their old leader (found by their mobile
 * number), then to the new leader, who gives the role; the colleague then works in the new place.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyChangeTest {
	@Before
	public void setUp() throws Exception {
		// Each test reads the first dutychange record with get(0), so it relies on starting with
		// no earlier application.
		freshServer();
	}

	@Test
	public void applyListDetailApproveTwoSteps() {
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "岗位调动", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		// The form is filled only after the add screen shows its save button.
		waitFor(() -> add.findViewById(R.id.title_ok).getVisibility() == View.VISIBLE);
		apply(add, "王强", "销售部", "行政专员", "销售代表");
		// With no flow bound, the application is addressed to operator 301.
		assertEquals("301", Store.all("dutychange").get(0).getString("recvoperid"));
		// Hands the closed add screen's result to the list before one of its rows is tapped.
		Hr.back(list, add);
		Hr.row((AdapterView<?>) list.findViewById(R.id.listView), "调出部门 : 综合部");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("现部门 : 销售部"));
		assertTrue(texts(detail).contains("原部门  : 综合部"));

		// Hr.login clears the cached preferences first, so the second operator starts as on their
		// own phone.
		main = Hr.login("18900000001");
		Activity replies = Hr.approvals(main, "岗位调动");
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "调入部门 : 销售部");
		Activity step1 = follow();
		// Tapping agree is repeated until the next-handler chooser becomes visible, which this
		// first step shows after agreement.
		waitFor(() -> {
			click(step1, R.id.agree_rb);
			return step1.findViewById(R.id.choosefolwoper).getVisibility() == View.VISIBLE;
		});
		click(step1, R.id.choosefolwoper);
		Hr.pickOper(step1, "李华");
		click(step1, R.id.ok_btn);
		waitFor(step1::isFinishing);
		// The first agreement leaves the record at status "0", not yet agreed.
		assertEquals("0", Store.all("dutychange").get(0).getString("status"));
		Hr.back(replies, step1);

		// The second step is found in the same reply list by the colleague's name.
		Hr.row((AdapterView<?>) replies.findViewById(R.id.listView), "王强");
		Activity step2 = follow();
		waitFor(() -> step2.findViewById(R.id.chooseoperrole).getVisibility() == View.VISIBLE);
		// The role dialog is reopened until it lists "部门领导", because Hr.choose dismisses a dialog
		// without that item and returns false.
		waitFor(() -> {
			click(step2, R.id.chooseoperrole);
			return Hr.choose("部门领导");
		});
		click(step2, R.id.agree_rb);
		click(step2, R.id.ok_btn);
		waitFor(step2::isFinishing);
		assertEquals(Store.AGREED, Store.all("dutychange").get(0).getString("status"));
		assertEquals("1", Store.all("dutychange").get(0).getString("endflag"));
		// Once the record is agreed and ended, operator 303 carries department 202 (the 销售部 picked
		// in apply), the new post typed there, and role 1.
		assertEquals("202", Store.get("oper", "303").getString("departid"));
		assertEquals("销售代表", Store.get("oper", "303").getString("operpost"));
		assertEquals("1", Store.get("oper", "303").getString("roleid"));
	}

	/** With an approval flow bound, the application goes to the flow's receiver, not to the old leader. */
	@Test
	public void flowReceiverGetsTheApplication() {
		// Giving workflow 409 the receiver 303 sends the application to that operator instead of
		// the old leader.
		Store.modify("workflow", "409", Answer.map("recvoperids", "303"));
		Activity list = Hr.module(Hr.login("18900000002"), "岗位调动", 0);
		click(list, R.id.title_right);
		Activity add = follow();
		// The form is filled only after the flow's receiver, 王强, shows in the record-operator
		// field.
		waitFor(() -> texts(add.findViewById(R.id.recordoper)).contains("王强"));
		apply(add, "李华", "综合部", "客户经理", "行政专员");
		assertEquals("303", Store.all("dutychange").get(0).getString("recvoperid"));
		assertEquals("王强", texts(add.findViewById(R.id.recordoper)).trim());

		// An edit that keeps the colleague is sent for him.
		Hr.back(list, add);
		// Waits until the list holds a 李华 row; a long press on it opens the dialog that offers
		// "编辑".
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> Hr.find(rows, "李华", 0) != null);
		Hr.find(rows, "李华", 0).performLongClick();
		assertTrue(Hr.choose("编辑"));
		Activity edit = follow();
		type(edit, R.id.nowduty, "销售主管");
		click(edit, R.id.title_ok);
		waitFor(edit::isFinishing);
		// Joining operid and newpost checks both at once: after the edit, the colleague is still
		// 302 and the post is the newly typed one.
		assertEquals("302|销售主管", Store.all("dutychange").get(0).getString("operid") + "|" + Store.all("dutychange").get(0).getString("newpost"));
	}

	/** Applies on the add screen for the colleague (whose leader is 张明) to move to the department and post, under 张明. */
	private static void apply(Activity add, String colleague, String dept, String oldDuty, String newDuty) {
		// After the colleague is picked, the wait needs 张明 in the old-leader field, so a colleague
		// with any other leader makes it fail.
		click(add, R.id.choosetarget);
		Hr.pickOper(add, colleague);
		waitFor(() -> "张明".equals(texts(add.findViewById(R.id.oldabove)).trim()));
		// The department list opens as its own screen, and its choice comes back to the form
		// through Hr.back.
		click(add, R.id.newdeptre);
		Activity depts = follow();
		Hr.row((AdapterView<?>) depts.findViewById(R.id.listView), dept);
		Hr.back(add, depts);
		click(add, R.id.nowabovere);
		Hr.pickOper(add, "张明");
		type(add, R.id.oldduty, oldDuty);
		type(add, R.id.nowduty, newDuty);
		// The start date is typed straight into its field.
		type(add, R.id.indatetext, "2024-07-01");
		click(add, R.id.title_ok);
		// Returns only once the add screen is finishing, so callers can hand its result back and
		// read the stored record.
		waitFor(add::isFinishing);
	}
}
