package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the civil tests: log in, put a module on the home grid, open leader entries, find list rows. */
final class Civil {
	private Civil() {
	}

	/** Logs in with this mobile number (password 123456) and returns the main screen. */
	static FragmentMainActivity login(String mobile) {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, mobile);
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/** Puts the module on the home grid through "添加" (as the user does), then opens it. */
	static Activity module(FragmentMainActivity main, String label) {
		Activity add = openModule(main, "添加");
		GridView g = (GridView) add.findViewById(R.id.grid);
		cell(g, label).performClick();
		shadowOf(main).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
		return openModule(main, label);
	}

	/**
	 * Opens the leader tab's entry at pos (0 审批, 1 查询) and, in the screen it opens, the entry
	 * with the label; returns what that starts.
	 */
	static Activity leader(FragmentMainActivity main, int pos, String label) {
		click(main, R.id.guanli_lout);
		ListView tab = (ListView) main.findViewById(R.id.list_gongzuo);
		tab.performItemClick(tab.getAdapter().getView(pos, null, tab), pos, pos);
		Activity home = follow();
		ListView l = (ListView) home.findViewById(R.id.list_gongzuo);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (text(l.getAdapter().getView(i, null, l)).contains(label)) {
				l.performItemClick(null, i, i);
				return follow();
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** Waits until the screen closes and hands its result to the screen that started it. */
	static void back(Activity from, Activity to) {
		waitFor(from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Taps the entry with the text in the newest list dialog. */
	static void choose(String text) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ListView l = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(l.getAdapter().getItem(i)))) {
				l.performItemClick(cell(l, text), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** The row (made by the list's adapter) that shows the text, waiting for it. */
	static View cell(View list, String text) {
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
				if (text(((ViewGroup) list).getChildAt(i)).contains(text)) {
					found[0] = ((ViewGroup) list).getChildAt(i);
					return true;
				}
			}
			Adapter a = list instanceof ListView ? ((ListView) list).getAdapter() : ((GridView) list).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View v = a.getView(i, null, (ViewGroup) list);
				if (v != null && text(v).contains(text)) {
					found[0] = v;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Taps the row of the list with this id that shows the text, and opens what it starts. */
	static Activity row(Activity a, int listId, String text) {
		cell(a.findViewById(listId), text).performClick();
		return follow();
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
