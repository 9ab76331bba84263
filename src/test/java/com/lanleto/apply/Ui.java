package com.lanleto.apply;

import static com.lanleto.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;

import org.robolectric.shadows.ShadowAlertDialog;

import server.Answer;
import server.Store;

/** Test helpers of the apply tests: log in as any seeded operator, find and tap list rows. */
final class Ui {
	private Ui() {
	}

	/** Logs the operator with this mobile number in through the login screen. */
	static FragmentMainActivity login(String mobile) {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, mobile);
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		return (FragmentMainActivity) follow();
	}

	/**
	 * An application of 李华 (302) waiting for 张明 (301), kept as the stand-in keeps what the apply
	 * screens send, with the fields given.
	 */
	static JSONObject pending(String kind, String idf, Object... kv) {
		JSONObject rec = Store.add(kind, Answer.map("sendoperid", "302", "sendopername", "李华", "opersex", "2", "recvoperid", "301",
				"recvopername", "张明", "status", "0", "endflag", "0", "canmod", "0", "photoid", "", "format", ""));
		rec.putAll(Answer.map(kv));
		rec.put(idf, rec.getString("id"));
		return rec;
	}

	/** The shown list with this id in the activity (waiting until it has rows). */
	static ListView list(Activity a, int id) {
		ListView[] found = new ListView[1];
		waitFor(() -> (found[0] = shown(a.getWindow().getDecorView(), id)) != null && found[0].getAdapter() != null
				&& found[0].getAdapter().getCount() > 0);
		return found[0];
	}

	private static ListView shown(View v, int id) {
		if (v.getId() == id && v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = shown(((ViewGroup) v).getChildAt(i), id);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The texts of the list's rows, one a line. */
	static String rows(AdapterView<?> l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View row = l.getAdapter().getView(i, null, l);
			sb.append(text(row)).append('\n');
		}
		return sb.toString();
	}

	/** The position of the first row of the list that shows the text (waiting for it). */
	static int row(AdapterView<?> l, String text) {
		int[] at = { -1 };
		try {
			waitFor(() -> {
				for (int i = 0; i < l.getAdapter().getCount(); i++) {
					if (text(l.getAdapter().getView(i, null, l)).contains(text)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError("no row " + text + " in\n" + rows(l));
		}
		return at[0];
	}

	/** Taps the first row of the list that shows the text. */
	static void tap(AdapterView<?> l, String text) {
		int i = row(l, text);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the first row of the list that shows the text. */
	static void press(ListView l, String text) {
		int i = row(l, text);
		l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(i, null, l), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item of the newest menu dialog. */
	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the positive button of the newest dialog. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
