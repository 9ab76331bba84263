/*
 * Covers mass SMS from the work tab: recipients gathered from the customer list and the department
 * picker, sending, and the list of sent messages. Recipients build up in the picker's text as
 * names, each followed by a comma. Each recipient becomes one smssend record in Store, which is
 * how the tests count deliveries. The department picker is started for a result, so its intent is
 * captured, the screen is opened from it, and its result is handed back with receiveResult.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lanleto.R;
import com.lanleto.app.smsgroup.SmsGroupListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Answer;
import server.Store;

/** Mass SMS. */
@RunWith(RobolectricTestRunner.class)
public class MassSmsTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
		// Seeded under operid 301, the operator who logs in, so the picker has a customer row as
		// soon as it loads.
		Store.add("custom", Answer.map("customname", "赵六", "mobileno", "13800000006", "custcompanyname", "华东商贸", "operid", "301", "delflag", "0"));
	}

	/** A message to a chosen customer and to a whole department goes to each of them and is listed. */
	@Test
	public void sendToCustomerAndDepartment() {
		// Opens the work tab and taps its list entry, following the screen that entry starts.
		Activity pick = Ui.tabEntry(loginToMain(), R.id.gongzuo_lout, R.id.list_gongzuo, "群发短信");
		Ui.waitShown(pick, "赵六");
		ListView customs = pick.findViewById(R.id.custom_choice_listview);
		android.view.View row = Ui.row(customs, "赵六");
		customs.performItemClick(row, customs.getPositionForView(row), 0);

		// On this screen the button opens the department picker for a result; its intent is kept
		// to return the result later.
		click(pick, R.id.kehu_zuijinlianxi);
		Intent toDept = nextStarted();
		Activity dept = Ui.open(toDept);
		Ui.waitShown(dept, "综合部");
		// The row's choose button selects the department as a whole rather than opening it, which
		// adds its people as recipients.
		Ui.row(dept.findViewById(R.id.corporateDepartListView), "综合部").findViewById(R.id.choose).performClick();
		click(dept, R.id.title_ok);
		shadowOf(pick).receiveResult(toDept, Activity.RESULT_OK, shadowOf(dept).getResultIntent());
		// The picked customer comes first, then the department's person, each ending with a comma.
		assertTrue(Ui.shown(pick).contains("赵六,王强,"));

		click(pick, R.id.toSendPage);
		Activity send = follow();
		type(send, R.id.smsgroup_content, "明天上午九点开会");
		click(send, R.id.ok_btn);
		Activity list = follow();
		assertTrue(list instanceof SmsGroupListActivity);
		Ui.waitShown(list, "18900000003");
		assertTrue(Ui.shown(list).contains("13800000006"));
		assertEquals("明天上午九点开会", Store.one("smssend", "recvmobileno", "18900000003").getString("content"));
		// Exactly two records: one per recipient, with no duplicates.
		assertEquals(2, Store.all("smssend").size());

		// From the sent list: a customer picked, then a colleague in the other tab; each gets the text once.
		click(list, R.id.title_ok);
		// The sent list's title button leads to a choice screen with a customer list and a
		// colleague list.
		Activity choice = follow();
		Ui.waitShown(choice, "赵六");
		ListView cus = choice.findViewById(R.id.custom_choice_listview), opers = choice.findViewById(R.id.oper_choice_listview);
		row = Ui.row(cus, "赵六");
		cus.performItemClick(row, cus.getPositionForView(row), 0);
		// On the choice screen the same button switches to the colleague tab, so the colleague's
		// row is waited for before it is tapped.
		click(choice, R.id.kehu_zuijinlianxi);
		Ui.waitShown(choice, "王强");
		row = Ui.row(opers, "王强");
		opers.performItemClick(row, opers.getPositionForView(row), 0);
		click(choice, R.id.toSendPage);
		Activity send2 = follow();
		type(send2, R.id.smsgroup_content, "新价目表已上传");
		click(send2, R.id.ok_btn);
		follow();
		// Two records with the new text, one for the customer and one for the colleague, so
		// neither is sent twice.
		assertEquals(2, Store.find("smssend", "content", "新价目表已上传").size());
	}

	/** After leaving the department picker with the back key, it opens again and a department can be chosen. */
	@Test
	public void departmentPickerAfterBackKey() {
		Activity pick = Ui.tabEntry(loginToMain(), R.id.gongzuo_lout, R.id.list_gongzuo, "群发短信");
		Ui.waitShown(pick, "赵六");
		click(pick, R.id.kehu_zuijinlianxi);
		Intent toDept = nextStarted();
		Activity dept = Ui.open(toDept);
		Ui.waitShown(dept, "综合部");
		// The back key must finish the picker.
		dept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dept.isFinishing());
		// The result is handed back even after back, so the picker screen gets whatever result
		// back left behind before the picker is opened again.
		shadowOf(pick).receiveResult(toDept, Activity.RESULT_OK, shadowOf(dept).getResultIntent());

		click(pick, R.id.kehu_zuijinlianxi);
		toDept = nextStarted();
		dept = Ui.open(toDept);
		Ui.waitShown(dept, "综合部");
		Ui.row(dept.findViewById(R.id.corporateDepartListView), "综合部").findViewById(R.id.choose).performClick();
		click(dept, R.id.title_ok);
		shadowOf(pick).receiveResult(toDept, Activity.RESULT_OK, shadowOf(dept).getResultIntent());
		// The second opening still works: the chosen department's person is added.
		assertTrue(Ui.shown(pick).contains("王强,"));
	}
}
