package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** Helpers of the sign tests: logins, entries, the device position, dialogs, list rows, the camera. */
final class Sign {
	private Sign() {
	}

	static FragmentMainActivity login(String mobile) {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, mobile);
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/** Puts the entry with the label on the home grid through "添加", then opens it. */
	static Activity module(FragmentMainActivity main, String label) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		cell(grid, "添加").performClick();
		Activity add = follow();
		cell((GridView) add.findViewById(R.id.grid), label).performClick();
		back(main, add);
		return openModule(main, label);
	}

	private static View cell(GridView grid, String label) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) v.findViewById(R.id.text)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** Opens the row with the label of the leader tab's "查看" list. */
	static Activity qry(FragmentMainActivity main, String label) {
		click(main, R.id.guanli_lout);
		AdapterView<?> lead = (AdapterView<?>) main.findViewById(R.id.list_gongzuo);
		waitFor(() -> lead.getAdapter() != null && lead.getAdapter().getCount() > 1);
		lead.performItemClick(null, 1, 1);
		Activity home = follow();
		ListView list = (ListView) home.findViewById(R.id.list_gongzuo);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (label.equals(String.valueOf(((TextView) v.findViewById(R.id.list_guanggao_item_tv)).getText()))) {
				list.performItemClick(v, i, i);
				return follow();
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static long clock;

	/** Sets the device position (GPS and network), with its address in the extra "desc", a minute after the last. */
	static void at(double lat, double lng, String desc) {
		clock += 60_000_000_000L;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String p : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setAccuracy(10);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(clock);
			Bundle b = new Bundle();
			b.putString("desc", desc);
			l.setExtras(b);
			shadowOf(lm).simulateLocation(l);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the entry with the text in the list of the dialog on show. */
	static void choose(String text) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** Taps the view with the id until its choice dialog offers the text (its data may still be loading), then picks it. */
	static void pick(Activity a, int id, String text) {
		waitFor(() -> {
			click(a, id);
			ListView lv = ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
			for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
				if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
					return true;
				}
			}
			return false;
		});
		choose(text);
	}

	/** Taps the view with the id in the dialog on show (the app's confirm dialogs). */
	static void dialog(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the view with the id in the dialog on show. */
	static void typeIn(int id, String text) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Waits for a row of the list that shows the text and returns it (as the list draws it). */
	static View row(AdapterView<?> list, String text) {
		View[] hit = new View[1];
		waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View v = list.getAdapter().getView(i, null, list);
				if (v != null && texts(v).contains(text)) {
					hit[0] = v;
					v.setTag(R.id.tag_common_id, i);
					return true;
				}
			}
			return false;
		});
		return hit[0];
	}

	/** Taps the row of the list that shows the text. */
	static void tap(AdapterView<?> list, String text) {
		View v = row(list, text);
		int i = (Integer) v.getTag(R.id.tag_common_id);
		if (!v.performClick()) {
			list.performItemClick(v, i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Passes the result of the finished screen back to the one that started it. */
	static void back(Activity from, Activity done) {
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the camera the activity started: writes a picture where it asked and answers OK. */
	static void snap(Activity a) throws Exception {
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		nextStarted();
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		try (FileOutputStream fo = new FileOutputStream(out.getPath())) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fo);
		}
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the entry with the text in the spinner once it is filled (as the user does). */
	static void spin(Activity a, int id, String text) {
		Spinner sp = (Spinner) a.findViewById(id);
		waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 0);
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(sp.getAdapter().getItem(i)))) {
				sp.setSelection(i);
				if (sp.getOnItemSelectedListener() != null) {
					sp.getOnItemSelectedListener().onItemSelected(sp, null, i, i);
				}
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** Today as yyyy-MM-dd (or another pattern). */
	static String today(String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
	}

	/** The rows the list holds (without its header and footer views). */
	static int count(AdapterView<?> list) {
		Object a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? -1 : ((android.widget.Adapter) a).getCount();
	}
}
