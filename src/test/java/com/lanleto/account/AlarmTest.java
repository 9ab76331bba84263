package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanleto.R;
import com.lanleto.app.alarm.AlarmAc;
import com.lanleto.app.alarm.AlarmPmReceiver;
import com.lanleto.app.alarm.AlarmReceiver;
import com.lanleto.app.alarm.AlarmService;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.utils.DFPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The check-work reminder (a phone set to Chinese, as the service reads the weekday's name). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlarmTest {
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		freshServer();
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The half-hourly alarm rings the reminder only on the chosen weekdays, within the lead time. */
	@Test
	public void reminderRingsOnChosenDays() {
		loginToMain();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent in = shadowOf(a.operation).getSavedIntent();
			if (in.getComponent() != null && AlarmReceiver.class.getName().equals(in.getComponent().getClassName())) {
				assertEquals(30 * 60 * 1000L, a.getIntervalMs());
				alarm = new Intent(in);
			}
		}
		// The reminder as the check-work screen keeps it: on at 23:59:59, a day ahead.
		DFPreferenceUtils.saveAlarmOpen(app, "正常班(上班09:00下班18:00)");
		DFPreferenceUtils.saveAlarmDateIn(app, "20000101235959");
		DFPreferenceUtils.saveAlarmDateOut(app, "20000101235959");
		DFPreferenceUtils.saveAlarmBeforeTime(app, "1440");
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		DFPreferenceUtils.saveAlarmCircle(app, String.valueOf(today % 7 + 1));
		ring(alarm);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		DFPreferenceUtils.saveAlarmCircle(app, today + "," + (today % 7 + 1));
		ring(alarm);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("别忘了打卡哦", shadowOf(n).getContentText().toString());
		assertEquals(CheckWorkAc.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		nm.cancelAll();
		app.sendBroadcast(new Intent(app, AlarmPmReceiver.class));
		runService();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		// A half-day shift off at 12:30, seen at 09:00 local time: the off-duty reminder rings.
		TimeZone zone = TimeZone.getDefault();
		long day = 24 * 3600 * 1000L, utc = new Date().getTime() % day;
		TimeZone.setDefault(new SimpleTimeZone((int) ((45 * day / 24 - utc) % day - day / 2), "morning"));
		try {
			nm.cancelAll();
			DFPreferenceUtils.saveAlarmDateIn(app, "20000101080000");
			DFPreferenceUtils.saveAlarmDateOut(app, "20000101123000");
			DFPreferenceUtils.saveAlarmCircle(app, "1,2,3,4,5,6,7");
			ring(alarm);
			assertEquals(1, shadowOf(nm).getAllNotifications().size());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** On a phone set to English the reminder rings as well. */
	@Test
	@Config(qualifiers = "en-rUS")
	public void reminderRingsOnEnglishPhone() {
		loginToMain();
		DFPreferenceUtils.saveAlarmOpen(app, "正常班(上班09:00下班18:00)");
		DFPreferenceUtils.saveAlarmDateIn(app, "20000101235959");
		DFPreferenceUtils.saveAlarmDateOut(app, "20000101235959");
		DFPreferenceUtils.saveAlarmBeforeTime(app, "1440");
		DFPreferenceUtils.saveAlarmCircle(app, "1,2,3,4,5,6,7");
		app.sendBroadcast(new Intent(app, AlarmPmReceiver.class));
		runService();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	/** The alarm screen posts the off-duty reminder; its button takes it away. */
	@Test
	public void alarmScreenPostsAndCancels() {
		loginToMain();
		AlarmAc a = open(AlarmAc.class, null);
		assertEquals("别忘了下班打卡哦", shadowOf(shadowOf(nm).getNotification(AlarmAc.NOTIFICATION_ID)).getContentText().toString());
		click(a, R.id.set);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertTrue(a.isFinishing());
	}

	/** Delivers the alarm's broadcast as Android does, a fresh copy each time. */
	private void ring(Intent alarm) {
		app.sendBroadcast(new Intent(alarm));
		runService();
	}

	/** Runs AlarmService as Android does for the start that a receiver asked for. */
	private void runService() {
		waitFor(() -> true);
		Intent start = Acc.started(AlarmService.class);
		assertEquals("am", start.getStringExtra("type"));
		Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
	}
}
