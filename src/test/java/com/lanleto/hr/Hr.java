package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Test helpers of the HR tests: log in as any operator, add home entries, tap list rows, read any window. */
final class Hr {
	private Hr() {
	}

	/** Logs an operator in through the login screen, as on their own phone (no contacts cached), and returns the main screen. */
	static FragmentMainActivity login(String mobile) {
		for (String prefs : new String[] { "df_preference", "login_cache_data_flag" }) {
			RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
		}
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, mobile);
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/** Adds the entry with the label (the nth of that name offered) to the home grid through "添加", then opens it. */
	static Activity module(FragmentMainActivity main, String label, int nth) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		cell(grid, "添加", 0).performClick();
		Intent started = nextStarted();
		Activity add = open(classOf(started), started);
		GridView all = (GridView) add.findViewById(R.id.grid);
		cell(all, label, nth).performClick();
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		cell(grid, label, -1).performClick();
		return follow();
	}

	/** The grid's nth cell with the label (-1: the last). */
	private static View cell(GridView grid, String label, int nth) {
		View last = null;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) v.findViewById(R.id.text)).getText().toString()) && (last = v) != null && nth-- == 0) {
				return v;
			}
		}
		if (nth < -1 && last != null) {
			return last;
		}
		throw new AssertionError("no entry " + label);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent in) {
		try {
			return (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets the text of a view that a date picker fills. */
	static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Opens the leader tab's approvals home and the entry with the label. */
	static Activity approvals(FragmentMainActivity main, String label) {
		click(main, R.id.guanli_lout);
		AdapterView<?> lead = (AdapterView<?>) main.findViewById(R.id.list_gongzuo);
		waitFor(() -> lead.getAdapter() != null && lead.getAdapter().getCount() > 0);
		lead.performItemClick(null, 0, 0);
		Activity home = follow();
		row((AdapterView<?>) home.findViewById(R.id.list_gongzuo), label);
		return follow();
	}

	/** Waits for a row of the list showing the text, then taps it. */
	static View row(AdapterView<?> list, String text) {
		return row(list, text, 0);
	}

	/** Waits for the nth row of the list showing the text, then taps it. */
	static View row(AdapterView<?> list, String text, int nth) {
		View[] hit = new View[1];
		waitFor(() -> (hit[0] = find(list, text, nth)) != null);
		int pos = list.getPositionForView(hit[0]);
		if (!hit[0].performClick()) {
			list.performItemClick(hit[0], pos, list.getItemIdAtPosition(pos));
		}
		shadowOf(Looper.getMainLooper()).idle();
		return hit[0];
	}

	/** The nth shown row of the list that holds the text, or null. */
	static View find(AdapterView<?> list, String text, int nth) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0, n = nth; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text) && n-- == 0) {
				return list.getChildAt(i);
			}
		}
		return null;
	}


	/** The view with this id in the newest shown window that holds one (popups, dialogs). */
	static View shown(int id) {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(id);
			if (v != null && roots.get(i).isShown()) {
				return v;
			}
		}
		throw new AssertionError("no shown view " + id);
	}

	/** Taps the item with the text in the newest dialog's list; false when that list does not hold it. */
	static boolean choose(String text) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = d.getListView() != null ? d.getListView() : first(d.getWindow().getDecorView());
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				lv.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
		}
		d.dismiss();
		return false;
	}

	private static ListView first(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = first(((ViewGroup) v).getChildAt(i));
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}

	/** Picks the operator in the contact screen that the activity started, and hands the choice back. */
	static void pickOper(Activity from, String name) {
		Activity pick = follow();
		row((AdapterView<?>) pick.findViewById(R.id.corporateListView), name);
		back(from, pick);
	}

	/** Passes the finished screen's result back to the one that started it. */
	static void back(Activity from, Activity done) {
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
