/*
 * Covers the clock-in patch (补打卡) from both sides. The second operator applies for yesterday from
 * an entry added to the home grid. The leader agrees to it from the approvals list, and the
 * applicant's history then shows that day as signed by the leader. Two further tests check the
 * flow picker once a second workflow is stored, and an edit of an off-duty patch. approvals and
 * CheckWorkTest.workScreen take each login to the screens used.
 */
package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A clock-in patch applied for, listed, approved by the leader, and then counted as a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PatchTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Opens the leader tab's approvals home and the entry with the label. */
	static Activity approvals(FragmentMainActivity main, String label) {
		// Waits for a non-empty leader list, then opens its row at position 0, where Sign.qry
		// opens position 1.
		click(main, R.id.guanli_lout);
		AdapterView<?> lead = (AdapterView<?>) main.findViewById(R.id.list_gongzuo);
		waitFor(() -> lead.getAdapter() != null && lead.getAdapter().getCount() > 0);
		lead.performItemClick(null, 0, 0);
		Activity home = follow();
		Sign.tap((AdapterView<?>) home.findViewById(R.id.list_gongzuo), label);
		return follow();
	}

	/** With two approval flows to choose from, the flow row opens the flow picker with both. */
	@Test
	public void flowRowOpensThePicker() {
		// The added flow for apply type 11 gives two flows to choose from; the picker must show it
		// beside 补打卡审批, which this test does not add.
		Store.add("workflow", Answer.map("workflowname", "补打卡复核", "applytype", "11", "operids", "302", "recvoperids", "303"));
		Activity add = Sign.module(Sign.login("18900000002"), "补打卡");
		waitFor(() -> add.findViewById(R.id.choseworkf).isShown());
		click(add, R.id.choseworkf);
		Activity flows = follow();
		waitFor(() -> texts(flows).contains("补打卡复核") && texts(flows).contains("补打卡审批"));
	}

	@Test
	public void applyListApproveAndCount() {
		// The patch is for the day before today; shown is that day as yyyy-MM-dd.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		String shown = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());

		Activity add = Sign.module(Sign.login("18900000002"), "补打卡");
		waitFor(() -> texts(add).contains("审批人\n张明"));
		click(add, R.id.btnpost);
		// Posting with no date is refused with this toast before any other field is checked.
		assertEquals("请选择补卡日期", ShadowToast.getTextOfLatestToast());
		click(add, R.id.choosedate);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are 0-based, as DatePickerDialog.updateDate expects, so the fields pass
		// through unchanged.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> texts(add).contains(shown));
		// Sign.pick keeps tapping until the dialog offers the entry, since places and time sets
		// load after the screen opens.
		Sign.pick(add, R.id.chooseLocate, "公司总部");
		Sign.pick(add, R.id.chooseType, "正常班(上班09:00下班18:00)");
		type(add, R.id.remarkValue, "手机没电忘记打卡");
		click(add, R.id.btnpost);
		Activity mine = follow();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject rec = Store.all("patch").get(0);
		assertEquals("301", rec.getString("recvoperid"));
		// The stored check time is shown without dashes, and the receiver is 301, shown as 张明.
		assertEquals(shown.replace("-", ""), rec.getString("checktime"));
		assertEquals("601", rec.getString("pachkworktimesetid"));
		ListView rows = (ListView) mine.findViewById(R.id.listView);
		// The row joins the applicant, today as apply day, the patch date, the type (上班 when left
		// unchanged) and the reason.
		assertEquals("李华\n" + Sign.today("yyyy-MM-dd") + "\n补打卡日期:" + shown + "\n补卡类型:上班\n补卡原因:手机没电忘记打卡\n",
				texts(Sign.row(rows, "手机没电忘记打卡")));
		Sign.tap(rows, "手机没电忘记打卡");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("审批状态:待签"));
		assertTrue(texts(detail).contains("考勤地点:公司总部"));

		Activity replies = approvals(Sign.login("18900000001"), "补打卡");
		Sign.tap((ListView) replies.findViewById(R.id.listView), "手机没电忘记打卡");
		Activity reply = follow();
		// The reply screen opens with ok_rb checked; agree_rb is chosen before the title button
		// submits.
		waitFor(() -> texts(reply).contains("补卡原因:手机没电忘记打卡") && ((RadioButton) reply.findViewById(R.id.ok_rb)).isChecked());
		click(reply, R.id.agree_rb);
		click(reply, R.id.title_ok);
		waitFor(reply::isFinishing);
		// Agreeing ends the flow: status AGREED and endflag 1.
		assertEquals(Store.AGREED, rec.getString("status"));
		assertEquals("1", rec.getString("endflag"));

		Activity work = CheckWorkTest.workScreen(Sign.login("18900000002"));
		click(work, R.id.title_ok);
		Activity history = follow();
		Sign.tap((AdapterView<?>) history.findViewById(R.id.list), shown);
		Activity day1 = follow();
		waitFor(() -> texts(day1).contains("领导补打卡"));
		// The approved patch counts as that day's sign-in at the set's start, 09:00, marked as
		// made by the leader.
		assertTrue(texts(day1).contains(shown + " 09:00"));
	}

	@Test
	public void editOffDutyPatch() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		Activity add = Sign.module(Sign.login("18900000002"), "补打卡");
		waitFor(() -> texts(add).contains("审批人\n张明"));
		click(add, R.id.choosedate);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sign.pick(add, R.id.chooseLocate, "公司总部");
		// Tapping checktype switches the patch to 下班, which is stored as checktype 2.
		click(add, R.id.checktype);
		type(add, R.id.remarkValue, "下班忘记打卡");
		click(add, R.id.btnpost);
		Activity mine = follow();
		// The row is found by its type text and long-pressed to reach 编辑; the edit must reopen
		// with 下班 and update the same record.
		Sign.row((ListView) mine.findViewById(R.id.listView), "补卡类型:下班").performLongClick();
		Sign.choose("编辑");
		Activity edit = follow();
		assertEquals("下班", ((TextView) edit.findViewById(R.id.checktypetext)).getText().toString());
		type(edit, R.id.remarkValue, "下班时手机没电");
		click(edit, R.id.btnpost);
		waitFor(() -> "下班时手机没电".equals(Store.all("patch").get(0).getString("checkdesc")));
		assertEquals("2", Store.all("patch").get(0).getString("checktype"));
	}
}
