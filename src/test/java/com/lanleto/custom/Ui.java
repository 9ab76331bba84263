package com.lanleto.custom;

import static com.lanleto.AppRun.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;

import com.lanleto.AppRun;
import com.lanleto.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the customer tests: screens laid out, popups and dialogs, the main tabs, the camera and the position. */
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

	/** Shows the main screen's tab and taps the row with the label in the list (id) of its fragment. */
	static Activity tabEntry(Activity main, int tab, int list, String label) {
		AppRun.click(main, tab);
		ListView lv = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f.isVisible() && f.getView().findViewById(list) != null) {
				lv = (ListView) f.getView().findViewById(list);
			}
		}
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains(label + "\n")) {
				lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
				return AppRun.follow();
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** The laid-out row of the list that shows the text. */
	static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text + "\n")) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps into the text box (it takes the focus) and types the text. */
	static void typeInto(Activity a, int id, String text) {
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		AppRun.type(a, id, text);
	}

	/** Opens the activity of the intent as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent in) {
		try {
			return AppRun.open((Class<T>) Class.forName(in.getComponent().getClassName()), in);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Adds a photo as the user does: taps the grid's last cell ("add"), picks "拍照", lets the camera
	 * write a picture where asked, then confirms it on the preview screen, whose result returns.
	 */
	static void photo(Activity a, GridView grid) throws Exception {
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		AlertDialog d = dialog("");
		d.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent cam = AppRun.nextStarted();
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.BLUE);
		try (FileOutputStream fo = new FileOutputStream(out.getPath())) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, fo);
		}
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, new Intent());
		Intent toPreview = AppRun.nextStarted();
		Activity preview = open(toPreview);
		preview.findViewById(R.id.choice_ok).performClick();
		shadowOf(a).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position the AMap stand-in hands on: the device reports it with its address. */
	static void locate(double lat, double lng, String desc) {
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setTime(System.currentTimeMillis());
		Bundle b = new Bundle();
		b.putString("desc", desc);
		loc.setExtras(b);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(loc);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Deletes the row (by its delete button) without a network: the list says so and leaves no loading dialog behind. */
	static void deleteOffline(Activity a, int list, String row, int delete, String confirm) {
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row((ListView) a.findViewById(list), row).findViewById(delete).performClick();
		Dialog asked = dialog(confirm);
		((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()) && ShadowDialog.getLatestDialog() != asked
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the view with this id in the newest window that holds one. */
	static void tap(int id) {
		find(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
