package com.lanleto.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.lanleto.AppRun;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of area D: views in any window that is shown (popups, dialogs). */
final class Ui {
	private Ui() {
	}

	/** The view with this id in the newest window that holds one. */
	static View find(int id) {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(id);
			if (v != null && roots.get(i).isShown()) {
				return v;
			}
		}
		throw new AssertionError("no shown view " + id);
	}

	/** The texts the activity shows once its window is laid out anew (lists make their rows then). */
	static String shown(Activity a) {
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 1080, 1920);
		return AppRun.texts(a);
	}

	/** Waits until the activity shows the text. */
	static void waitShown(Activity a, String text) {
		AppRun.waitFor(() -> shown(a).contains(text));
	}

	/** The newest shown alert dialog whose title or message holds the text, waiting for it. */
	static AlertDialog dialog(String text) {
		AlertDialog[] d = new AlertDialog[1];
		AppRun.waitFor(() -> (d[0] = shownDialog(text)) != null);
		return d[0];
	}

	private static AlertDialog shownDialog(String text) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i) instanceof AlertDialog && all.get(i).isShowing()) {
				ShadowAlertDialog s = shadowOf((AlertDialog) all.get(i));
				if (String.valueOf(s.getTitle()).contains(text) || String.valueOf(s.getMessage()).contains(text)) {
					return (AlertDialog) all.get(i);
				}
			}
		}
		return null;
	}

	/** Taps the view with this id in the newest window that holds one. */
	static void tap(int id) {
		find(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
