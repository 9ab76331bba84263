/*
 * Robolectric tests of the app's background work: the boot receiver and repeating alarm that start
 * PosService, the login cache timer, the contact sync timers, the picture and memory cleaners, and
 * the keep-alive service with its float window. Each test resets the backend data, logs in, then
 * triggers the component as Android would (broadcast, PendingIntent, timer run or service build)
 * and checks the result in Store, preferences, local databases or shadow system services. The
 * nested Contacts provider holds the phone's contacts in a list that the sync timers read and
 * write.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.timer.ClearTempPicTimer;
import com.lanleto.timer.ContactSyncTimer;
import com.lanleto.timer.ContactSyncTimerWensli;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.timer.PosService;
import com.lanleto.utils.ActiveService;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.ContactDBUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.db.PosLocationDBUtils;
import com.lanleto.utils.floats.FloatWindowService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import server.Store;

/** The background work that Android or the app starts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		freshServer();
		app = RuntimeEnvironment.getApplication();
	}

	/** After boot the alarm starts the position service; it uploads the position and clears its local copy. */
	@Test
	public void bootSchedulesPositionUpload() {
		loginToMain();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm set at login is cancelled first so that the boot broadcast alone must schedule
		// it again.
		am.cancel(posAlarm(am).operation);
		assertNull(posAlarm(am));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		waitFor(() -> posAlarm(am) != null);
		ShadowAlarmManager.ScheduledAlarm alarm = posAlarm(am);
		// The position alarm repeats every 130 seconds.
		assertEquals(130 * 1000L, alarm.getIntervalMs());
		// Earlier service starts are cleared so Acc.started finds the one caused by firing this
		// alarm.
		shadowOf(app).clearStartedServices();
		try {
			alarm.operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Intent start = Acc.started(PosService.class);
		// Permission and an enabled GPS provider are set before the service starts so the
		// simulated fix below can reach it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		PosService service = Robolectric.buildService(PosService.class, start).create().startCommand(0, 1).get();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(30.2741);
		loc.setLongitude(120.1551);
		loc.setAccuracy(20);
		loc.setTime(System.currentTimeMillis());
		// The fix goes to the LocationManager's listeners; the service then uploads it and stops
		// itself, which waitFor polls for.
		shadowOf(lm).simulateLocation(loc);
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		JSONObject pos = Store.one("pos", "mobileno", "18900000001");
		assertEquals("30.2741", pos.getString("latitude"));
		assertEquals("120.1551", pos.getString("longitude"));
		assertEquals("gps", pos.getString("posmode"));
		// After the upload the local position store for this number must be empty.
		assertTrue(PosLocationDBUtils.getInstance(app, "18900000001").qryAll().isEmpty());
	}

	/** The cache timer that the login starts keeps the contacts, departments, customers and blocked senders. */
	@Test
	public void loginCachesData() {
		loginToMain();
		String[] keys = { "_operall", "_oper", "_depart", "_custom", "_custcompany", "_avoidmsg" };
		// Each of the six flags is the operator's mobile number plus a suffix and reads 1 once
		// that data set is stored; the wait holds until all six do.
		waitFor(() -> Arrays.stream(keys).allMatch(k -> LoginCacheDataTimer.sp_cache.getInt("18900000001" + k, 0) == 1));
		assertTrue(DFPreferenceUtils.getOperAllListData(app).contains("王强"));
		assertTrue(DFPreferenceUtils.getDepartInfoListData(app).contains("销售部"));
	}

	/** The sync timers read the company's policy and add the colleagues missing from the phone's contacts. */
	@Test
	public void contactSync() {
		loginToMain();
		// Registers the Contacts provider under the contacts authority so the timers' lookups and
		// inserts land in its list.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// rows is static and survives between tests, so it is cleared and seeded with one contact
		// matching the logged-in operator.
		Contacts.rows.clear();
		Contacts.rows.add(new String[] { "张明", "18900000001" });
		new ContactSyncTimer().run();
		// With the seeded policy the flag reads "0" and the cycle "7", and no contact is added,
		// leaving 1 row.
		assertEquals("0", SessionApplication.getSyncflag());
		assertEquals("7", SessionApplication.getSynccycle());
		assertEquals(1, Contacts.rows.size());

		// Setting the company's flag to "1" makes the next run add the two missing colleagues, so
		// rows grows from 1 to 3 in insertion order.
		Store.one("syncpolicy", "companyid", "101").put("synchronizeflag", "1");
		new ContactSyncTimer().run();
		assertEquals(3, Contacts.rows.size());
		assertArrayEquals(new String[] { "李华", "18900000002" }, Contacts.rows.get(1));

		// Dropping the third contact makes it missing again; the other timer re-adds it (3 rows)
		// and leaves a ContactDBUtils record for the logged-in number, absent before.
		Contacts.rows.remove(2);
		assertNull(ContactDBUtils.qry(app, "18900000001"));
		new ContactSyncTimerWensli().run();
		assertEquals(3, Contacts.rows.size());
		assertNotNull(ContactDBUtils.qry(app, "18900000001"));
	}

	/** The picture cache keeps 200 files; the memory cleaner that a screen starts ends other apps' background work. */
	@Test
	public void cleanup() throws Exception {
		FragmentMainActivity main = loginToMain();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), SessionApplication.getPackageName_() + "/tempdown");
		dir.mkdirs();
		// 205 empty files get modification times one second apart, so 0.jpg is the oldest and
		// 204.jpg the newest.
		for (int i = 0; i < 205; i++) {
			File f = new File(dir, i + ".jpg");
			f.createNewFile();
			f.setLastModified(1700000000000L + i * 1000L);
		}
		// The count drops from 205 to 200, with the oldest file gone and the newest kept.
		new ClearTempPicTimer().run();
		assertEquals(200, dir.listFiles().length);
		assertTrue(new File(dir, "204.jpg").exists());
		assertFalse(new File(dir, "0.jpg").exists());

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Importance 100 is foreground and 400 background; this app's own process is at 400 too,
		// so the check that only the other background package was ended also shows the app spares
		// itself.
		shadowOf(am).setProcesses(Arrays.asList(process("com.lanleto", 400), process("com.example.visible", 100), process("com.example.cached", 400)));
		shadowOf(app).clearStartedServices();
		// Opening the personal-info screen is what starts ClearMemoryService here.
		Acc.row(main, R.id.my_lout, R.id.gerenxinxi_relout);
		ClearMemoryService s = Robolectric.buildService(ClearMemoryService.class, Acc.started(ClearMemoryService.class)).create().startCommand(0, 1)
				.get();
		assertEquals("com.example.cached", shadowOf(am).getBackgroundPackage());
		assertTrue(shadowOf(s).isStoppedBySelf());
	}

	/** The main screen keeps ActiveService and the float window up; the minute tick restarts the service. */
	@Test
	public void keepAlive() {
		shadowOf(app).clearStartedServices();
		loginToMain();
		List<String> startedNames = new ArrayList<String>();
		for (Intent in; (in = shadowOf(app).getNextStartedService()) != null;) {
			startedNames.add(in.getComponent().getClassName());
		}
		assertTrue(startedNames.contains(ActiveService.class.getName()));
		assertTrue(startedNames.contains(FloatWindowService.class.getName()));

		// Creating ActiveService should register the application's modelLog receiver for the
		// minute tick, which the loop checks.
		Robolectric.buildService(ActiveService.class).create();
		boolean ticks = false;
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			ticks |= w.broadcastReceiver == SessionApplication.getInstance().modelLog && w.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
		}
		assertTrue(ticks);
		// A tick while ActiveService is not listed as running starts it again.
		SessionApplication.getInstance().modelLog.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
		assertEquals(ActiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ActiveService.class);
		// Once ActivityManager lists ActiveService as running, the next tick starts nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		SessionApplication.getInstance().modelLog.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
		assertNull(shadowOf(app).getNextStartedService());

		// Overlay permission lets FloatWindowService add its view; the last window view is taken
		// as its icon.
		ShadowSettings.setCanDrawOverlays(true);
		Robolectric.buildService(FloatWindowService.class).create();
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		View icon = views.get(views.size() - 1);
		assertTrue(icon instanceof ImageView);
		icon.performClick();
		assertEquals(FragmentMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The repeating alarm that starts PosService, or null. */
	private static ShadowAlarmManager.ScheduledAlarm posAlarm(AlarmManager am) {
		// Matches on the component of the intent saved in each PendingIntent; alarms whose intents
		// have no component are skipped.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent in = shadowOf(a.operation).getSavedIntent();
			if (in.getComponent() != null && PosService.class.getName().equals(in.getComponent().getClassName())) {
				return a;
			}
		}
		return null;
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
		// A process with pid 1 whose package list holds just its own name.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] { name });
		p.importance = importance;
		return p;
	}

	/** The phone's contacts: name and number per contact. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test and the provider instance built by Robolectric share one list; each
		 * entry is {name, number}.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();
		private String name;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A phone lookup: one _ID column with a row for each contact whose number equals the
			// URI's last path segment, the id being its list index.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.PhoneLookup._ID });
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i)[1].equals(uri.getLastPathSegment())) {
					c.addRow(new Object[] { i });
				}
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// A contact arrives as a name row then a phone row; the name is held until the phone
			// row completes the entry.
			if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
				name = v.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
			} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
				rows.add(new String[] { name, v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER) });
			}
			// The id comes from the list size; with 3 rows the returned URI ends in 4.
			return ContentUris.withAppendedId(uri, rows.size() + 1);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes and updates change nothing and report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String selection, String[] args) {
			return 0;
		}
	}
}
