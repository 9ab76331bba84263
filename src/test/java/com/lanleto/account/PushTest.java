/*
 * Checks the two message lists against records added to Store. The push test adds messages for two
 * operators and sends the push broadcasts. It then waits for the list that opens to load, and
 * checks that the list shows only the caller's message. The same list is also opened from the home
 * entry. The notify test checks that tapping a row hides its unread mark.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.notify.MsgNotifyDetailAty;
import com.lanleto.app.notify.MsgNotifyMainAty;
import com.lanleto.jpush.PushListAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Answer;
import server.Store;

/** Push messages and the message notify list. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** A push that the user opens shows the list of their messages, as the home entry does. */
	@Test
	public void openedPushShowsMessages() {
		FragmentMainActivity main = loginToMain();
		// One message to the caller 301 and one to 303, so the list can be checked to show only
		// the caller's.
		Store.add("pushmsg", Answer.map("recvoperid", "301", "sendoperid", "302", "sendopername", "李华", "title", "待审批", "cont",
				"李华提交了请假申请，请审批", "sendtime", "20240601093000"));
		Store.add("pushmsg", Answer.map("recvoperid", "303", "sendoperid", "302", "sendopername", "李华", "title", "别人的消息", "cont", "-",
				"sendtime", "20240601093100"));
		// Sends the received broadcast and then the opened one; setPackage limits each to
		// receivers in the app's own package.
		for (String action : new String[] { "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage("com.lanleto")
					.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "待审批").putExtra("cn.jpush.android.ALERT", "李华提交了请假申请，请审批")
					.putExtra("cn.jpush.android.EXTRA", "{\"myKey\":\"leave\"}"));
		}
		Activity list = follow();
		assertTrue(list instanceof PushListAc);
		// The list fills from the backend after it opens, so its text is polled.
		waitFor(() -> texts(list).contains("李华提交了请假申请，请审批"));
		assertTrue(texts(list).contains("发送人:李华"));
		// The message addressed to operator 303 must not be shown.
		assertFalse(texts(list).contains("别人的消息"));

		Activity fromHome = openModule(main, "消息");
		assertTrue(fromHome instanceof PushListAc);
		waitFor(() -> texts(fromHome).contains("待审批"));
	}

	/** Tapping an unread notice marks it read and opens its detail. */
	@Test
	public void notifyListMarksRead() {
		loginToMain();
		MsgNotifyMainAty a = open(MsgNotifyMainAty.class, null);
		ListView list = (ListView) a.findViewById(R.id.list);
		// Row 0 starts with its unread icon shown.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.unread_icon).getVisibility());
		list.performItemClick(row, 0, 0);
		assertTrue(follow() instanceof MsgNotifyDetailAty);
		// A fresh view for row 0 reflects the adapter's current data, so a hidden icon shows that
		// the read mark was kept.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.unread_icon).getVisibility());
	}
}
