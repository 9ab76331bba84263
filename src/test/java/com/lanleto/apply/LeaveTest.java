/*
 * As operator 302, the test applies for a leave, reads its detail, then edits and deletes it from
 * the long-press menu. Finally it opens the list of leaves naming 302 to be informed and reads one
 * that operator 303 sent. The leave record is read from Store after each write, and the list
 * refresh after the add is driven by receiveResult.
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
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void applyShowDeleteAndNotifyList() {
		Activity list = openModule(login("18900000002"), "请假");
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		click(list, R.id.title_add_layout);
		Intent addIn = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity add = follow();
		Spinner type = (Spinner) add.findViewById(R.id.type);
		waitFor(() -> type != null && type.getAdapter() != null);
		// Before anything is typed, the form names the approver from the workflow, operator 301,
		// and the remaining annual leave days.
		assertTrue(texts(add), texts(add).contains("审批人:张明") && texts(add).contains("您还有 5 天年假"));
		type(add, R.id.sdate, "2024-05-06");
		type(add, R.id.stime, "09:00");
		type(add, R.id.edate, "2024-05-07");
		type(add, R.id.etime, "18:00");
		type(add, R.id.reason, "家中有事");
		// Selection 1 of the type spinner is the leave type expected as 事假.
		type.setSelection(1);
		click(add, R.id.ok_btn);
		waitFor(add::isFinishing);
		JSONObject rec = Store.all("leave").get(0);
		// The separate date and time fields are stored joined as yyyyMMddHHmmss: 2024-05-06 and
		// 09:00 give 20240506090000.
		assertEquals("302/301/401/0/事假/家中有事/20240506090000", rec.getString("sendoperid") + "/" + rec.getString("recvoperid") + "/"
				+ rec.getString("workflowid") + "/" + rec.getString("status") + "/" + rec.getString("leavetypename") + "/"
				+ rec.getString("leavereason") + "/" + rec.getString("starttime"));

		shadowOf(list).receiveResult(addIn, Activity.RESULT_OK, null);
		ListView lv = list(list, R.id.listview);
		tap(lv, "家中有事");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("张明 待签"));
		assertTrue(texts(detail), texts(detail).contains("事假") && texts(detail).contains("2024-05-07 18:00"));

		// 修改 finishes the list; the delete below still uses its rows as drawn.
		press(lv, "家中有事");
		// Option 0 of the long-press menu is edit, and it starts the screen that follow() returns.
		choose(0);
		Activity edit = follow();
		waitFor(() -> texts(edit).contains("家中有事"));
		// The edit screen must preselect the stored leave type.
		assertEquals("事假", String.valueOf(((Spinner) edit.findViewById(R.id.type)).getSelectedItem()));
		type(edit, R.id.reason, "家中有事，回老家");
		click(edit, R.id.ok_btn);
		waitFor(edit::isFinishing);
		assertEquals("事假/家中有事，回老家", Store.all("leave").get(0).getString("leavetypename") + "/" + Store.all("leave").get(0).getString("leavereason"));

		press(lv, "家中有事");
		choose(1);
		confirm();
		// The toast and the row's removal are waited for together because the rows change
		// asynchronously.
		waitFor(() -> "出差申请已删除".equals(ShadowToast.getTextOfLatestToast()) && !rows(lv).contains("家中有事"));
		assertTrue(Store.all("leave").isEmpty());

		// 王强's leave that names 李华 among those to be informed shows in "知会我的".
		pending("leave", "leaveapplyid", "sendoperid", "303", "sendopername", "王强", "informoperid", "302", "leavetypename", "病假",
				"starttime", "20240508090000", "endtime", "20240508180000", "leavereason", "发烧");
		// title_ok on the leave list opens the list of leaves the caller is informed of.
		click(list, R.id.title_ok);
		Activity notify = follow();
		// A row joins sender, start date, type and reason with single spaces.
		assertTrue(rows(list(notify, R.id.listView)).contains("王强 2024-05-08 病假 发烧"));
		tap(list(notify, R.id.listView), "发烧");
		Activity noted = follow();
		waitFor(() -> texts(noted).contains("2024-05-08 18:00"));
	}
}
