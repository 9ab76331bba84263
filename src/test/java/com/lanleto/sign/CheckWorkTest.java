/*
 * Exercises the 考勤 screens through the UI. It covers signing in and out at a configured place, the
 * time-set reminder, a day with two shifts, a position change across leaving and returning, the
 * map variant, and the history, detail and leader query screens. Positions are fed with Sign.at,
 * and dialog and spinner choices with Sign.choose and Sign.spin. Each check of screen text is
 * paired with a check of the chkwork, chkalarm or schedule records in Store. PatchTest reuses
 * workScreen to reach the history.
 */
package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.checkwork.CheckWorkCondiActivity;
import com.lanleto.app.sign.checkwork.CheckWorkMainWithMapAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

/** Signing in and out at the work place, and the records. */
@RunWith(RobolectricTestRunner.class)
public class CheckWorkTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Opens 考勤 and waits for the day's time sets and places. */
	static Activity workScreen(FragmentMainActivity main) {
		Activity a = openModule(main, "考勤");
		// The time-set label appears only once the screen has loaded its time sets, and later taps
		// depend on that data.
		waitFor(() -> texts(a).contains("正常班(上班0900下班1800)"));
		return a;
	}

	/** Opens 考勤, picks the work place and signs in there with the remark. */
	static Activity signIn(FragmentMainActivity main, String remark) {
		Activity a = workScreen(main);
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		// Sign.at moves its clock a minute forward on each call, so this position is newer than
		// any set before.
		Sign.at(30.1875, 120.1653, "示范路1号");
		type(a, R.id.remarkValue, remark);
		click(a, R.id.am_sign_btn);
		// The arrival time view turns visible only once the sign-in is shown, which makes it the
		// wait condition.
		waitFor(() -> a.findViewById(R.id.am_arrive_time).getVisibility() == View.VISIBLE);
		return a;
	}

	/** Out of the place's range nothing is kept; within it the sign-in and the sign-out are kept and shown. */
	@Test
	public void signInAndOutAtTheWorkPlace() {
		Activity a = workScreen(loginToMain());
		// This latitude, 30.2200, lies north of the place's 30.1875, far enough to be refused with
		// a toast and no record.
		Sign.at(30.2200, 120.1652, "远处");
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		click(a, R.id.am_sign_btn);
		assertEquals("不在考勤范围内，请稍后再试!", ShadowToast.getTextOfLatestToast());
		// A refused sign-in must leave the store empty.
		assertTrue(Store.all("chkwork").isEmpty());

		Sign.at(30.1875, 120.1653, "示范路1号");
		type(a, R.id.remarkValue, "路上堵车");
		click(a, R.id.am_sign_btn);
		waitFor(() -> a.findViewById(R.id.am_arrive_time).getVisibility() == View.VISIBLE);
		String in = ((TextView) a.findViewById(R.id.am_arrive_time)).getText().toString();
		// The text starts with a zero-padded HH:mm, so string comparison orders it as a time:
		// 09:01 compares greater than 09:00 and must end in 迟到, while 09:00 or earlier must end in
		// 正常.
		assertTrue(in.endsWith(in.substring(0, 5).compareTo("09:00") > 0 ? "迟到" : "正常"));
		assertEquals("公司总部", ((TextView) a.findViewById(R.id.am_arrive_place)).getText().toString());
		// The one chkwork record carries operator 301, time set 501, the address from the position
		// extras, the remark and the place title.
		JSONObject rec = Store.all("chkwork").get(0);
		assertEquals("301", rec.getString("operid"));
		assertEquals("501", rec.getString("companychkworksetid"));
		assertEquals("示范路1号", rec.getString("workposdesc"));
		assertEquals("路上堵车", rec.getString("workremark"));
		assertEquals("公司总部", rec.getString("title"));

		click(a, R.id.pm_sign_btn);
		waitFor(() -> a.findViewById(R.id.pm_arrive_time).getVisibility() == View.VISIBLE);
		String out = ((TextView) a.findViewById(R.id.pm_arrive_time)).getText().toString();
		// Mirrors the sign-in check: a time before 18:00, such as 17:59, must end in 早退.
		assertTrue(out.endsWith(out.substring(0, 5).compareTo("18:00") < 0 ? "早退" : "正常"));
		// Signing out must not add a second record; the place, address and time go into its off
		// fields.
		assertEquals(1, Store.all("chkwork").size());
		assertEquals("公司总部", rec.getString("offtitle"));
		assertEquals("示范路1号", rec.getString("offworkposdesc"));
		assertFalse(rec.getString("offworklocationtime").isEmpty());
	}

	/**
	 * The reminder of the time set is kept when switched on, shown on the next visit (through the work
	 * tab's 签到 entry), and dropped when switched off.
	 */
	@Test
	public void reminderOnAndOff() {
		FragmentMainActivity main = Sign.login("18900000002");
		Activity a = workScreen(main);
		assertEquals("未开启", ((TextView) a.findViewById(R.id.clocktext)).getText().toString());
		click(a, R.id.setclock);
		// Switching the reminder on writes one chkalarm record with the time set's hours and
		// weekdays 1 to 5.
		waitFor(() -> Store.all("chkalarm").size() == 1);
		JSONObject alarm = Store.all("chkalarm").get(0);
		assertEquals("0900", alarm.getString("ontime"));
		assertEquals("1800", alarm.getString("offtime"));
		assertEquals("1,2,3,4,5", alarm.getString("weekday"));
		// A new screen reached through the work tab's 签到 entry must read the stored reminder and
		// show it as on.
		click(main, R.id.gongzuo_lout);
		Sign.tap((AdapterView<?>) main.findViewById(R.id.list_gongzuo), "签到");
		Activity home = follow();
		click(home, R.id.chek_work_rl);
		Activity again = follow();
		waitFor(() -> "已开启".equals(((TextView) again.findViewById(R.id.clocktext)).getText().toString()));
		click(again, R.id.setclock);
		// Switching it off removes the record.
		waitFor(() -> Store.all("chkalarm").isEmpty());
		assertEquals("未开启", ((TextView) again.findViewById(R.id.clocktext)).getText().toString());
	}

	/** With two shifts today (no time set to choose), a sign-in at the second shift is kept for it and shown again. */
	@Test
	public void shiftsOfTheDay() {
		// Gives operator 301 two shifts today, 0800-1200 and 1330-1730; with shifts present the
		// time-set choice is hidden.
		for (String[] t : new String[][] { { "0800", "1200" }, { "1330", "1730" } }) {
			Store.add("schedule", Answer.map("operid", "301", "ddate", Sign.today("yyyyMMdd"), "starttime", t[0], "endtime", t[1], "restflag", "0"));
		}
		// The id of the second schedule row is what a sign-in at the second shift must store as
		// pacalendarmodelinfoid.
		String second = Store.all("schedule").get(1).getString("id");
		FragmentMainActivity main = loginToMain();
		Activity a = openModule(main, "考勤");
		waitFor(() -> a.findViewById(R.id.arrtwo).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.chooseType).getVisibility());
		// The stored 1330 is shown as 13:30 under 上班.
		assertEquals("上班\n13:30", ((TextView) a.findViewById(R.id.am_o_time_two)).getText().toString());
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		Sign.at(30.1875, 120.1653, "示范路1号");
		click(a, R.id.am_sign_btn_two);
		waitFor(() -> a.findViewById(R.id.am_arrive_time_two).getVisibility() == View.VISIBLE);
		JSONObject rec = Store.all("chkwork").get(0);
		assertEquals(second, rec.getString("pacalendarmodelinfoid"));
		click(a, R.id.pm_sign_btn_two);
		waitFor(() -> a.findViewById(R.id.pm_arrive_time_two).getVisibility() == View.VISIBLE);
		// After the second shift's sign-out its button hides, while the first shift's sign-out
		// button stays visible.
		assertEquals(View.GONE, a.findViewById(R.id.pm_sign_btn_two).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.pm_sign_btn).getVisibility());

		// A new screen rebuilt from the stored records must show the second shift as signed and
		// the first as still open.
		Activity again = openModule(main, "考勤");
		waitFor(() -> again.findViewById(R.id.am_arrive_time_two).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, again.findViewById(R.id.am_sign_btn).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.am_sign_btn_two).getVisibility());
	}

	/** After a look at the history the sign-in takes the position the phone has then. */
	@Test
	public void signInAfterTheHistoryTakesTheNewPosition() {
		loginToMain();
		// Built with a controller so the lifecycle can be driven by hand: pause and stop while the
		// history is open, then restart and resume.
		ActivityController<CheckWorkAc> c = Robolectric.buildActivity(CheckWorkAc.class).setup();
		Activity a = c.get();
		waitFor(() -> texts(a).contains("正常班(上班0900下班1800)"));
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		Sign.at(30.2200, 120.1652, "远处");
		click(a, R.id.title_ok);
		c.pause().stop();
		// Finishes the history screen started by the title button.
		follow().finish();
		c.restart().start().resume();
		// The position arrives after resume; the stored address must be this one, not 远处.
		Sign.at(30.1875, 120.1653, "示范路1号");
		click(a, R.id.am_sign_btn);
		waitFor(() -> a.findViewById(R.id.am_arrive_time).getVisibility() == View.VISIBLE);
		assertEquals("示范路1号", Store.all("chkwork").get(0).getString("workposdesc"));
	}

	/** The map screen (nothing starts it) signs in at the chosen place too. */
	@Test
	public void mapScreenSignsIn() {
		loginToMain();
		Activity a = open(CheckWorkMainWithMapAc.class, null);
		// This screen writes the hours with colons, unlike the 0900 form that workScreen waits
		// for.
		waitFor(() -> texts(a).contains("(上班09:00下班18:00)"));
		Sign.at(30.1873, 120.1651, "示范路2号");
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		click(a, R.id.am_sign_btn);
		waitFor(() -> a.findViewById(R.id.am_arrive_time).getVisibility() == View.VISIBLE);
		assertTrue(texts(a).contains("公司总部"));
		JSONObject rec = Store.all("chkwork").get(0);
		assertEquals("示范路2号", rec.getString("workposdesc"));
		assertEquals("公司总部", rec.getString("title"));
	}

	/**
	 * The operator's history and a record's detail; the leader sees his people's records and narrows
	 * them to one operator and day; the condition screen offers his people and the dates.
	 */
	@Test
	public void historyListDetailAndQuery() {
		Activity a = signIn(Sign.login("18900000002"), "拜访客户后到岗");
		click(a, R.id.title_ok);
		Activity list = follow();
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.list);
		JSONObject rec = Store.all("chkwork").get(0);
		View row = Sign.row(rows, "李华");
		// An open sign-out shows as 未签退; the arrival flag is read from the record, since it
		// depends on the clock.
		assertTrue(texts(row).contains("上班考勤 -\n" + rec.getString("worklateflagname") + "\n下班考勤 -\n未签退"));
		Sign.tap(rows, "李华");
		Activity detail = follow();
		waitFor(() -> texts(detail).contains("拜访客户后到岗"));
		assertTrue(texts(detail).contains("李华\n"));
		assertTrue(texts(detail).contains("公司总部\n"));
		assertTrue(texts(detail).contains("示范路1号\n"));

		// A second sign-in by the default login gives the leader two records, one for each person.
		signIn(loginToMain(), "");
		Activity lead = Sign.qry(loginToMain(), "考勤签到");
		AdapterView<?> all = (AdapterView<?>) lead.findViewById(R.id.list);
		Sign.row(all, "张明");
		Sign.row(all, "李华");
		click(lead, R.id.title_add_layout);
		Activity condi = follow();
		// Narrowing to one operator and today's range must leave exactly one row once Sign.back
		// hands the condition result to the list.
		Sign.spin(condi, R.id.opercheckwork_condi_downoper_sel, "李华");
		type(condi, R.id.opercheckwork_condi_fromdate_cont, Sign.today("yyyy-MM-dd"));
		type(condi, R.id.opercheckwork_condi_todate_cont, Sign.today("yyyy-MM-dd"));
		click(condi, R.id.title_ok);
		Sign.back(lead, condi);
		waitFor(() -> Sign.count(all) == 1);
		assertTrue(texts(Sign.row(all, "李华")).contains("李华"));

		// Opened directly to check the date picker; month 0 in updateDate is January, so the field
		// reads 2026-01-05.
		Activity c = open(CheckWorkCondiActivity.class, null);
		Sign.spin(c, R.id.opercheckwork_condi_downoper_sel, "王强");
		click(c, R.id.opercheckwork_condi_fromdate_cont);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(2026, 0, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !d.isShowing());
		assertEquals("2026-01-05", ((TextView) c.findViewById(R.id.opercheckwork_condi_fromdate_cont)).getText().toString());
	}
}
