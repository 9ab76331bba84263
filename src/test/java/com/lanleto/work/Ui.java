package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanleto.R;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the work tests: popups, list rows and the people picker. */
final class Ui {
	private Ui() {
	}

	/** Puts the function with the label on the home grid (its "添加" cell) and opens it from there. */
	static Activity addedModule(Activity main, String label) {
		Activity add = openModule(main, "添加");
		GridView grid = (GridView) add.findViewById(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) {
				cell.performClick();
			}
		}
		handBack(main, add);
		return openModule(main, label);
	}

	/** Taps the item of the popup window on show. */
	static void popupClick(int id) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
		waitFor(() -> true);
	}

	/** Taps the item of the popup window on show and opens what it starts. */
	static Activity popupItem(int id) {
		popupClick(id);
		return follow();
	}

	/** Taps the button of the dialog on show (the app's confirm dialogs). */
	static void dialogClick(int id) {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
		waitFor(() -> true);
	}

	/** Taps the entry with the text in the list of the dialog on show (the app's choice dialogs). */
	static void dialogItem(String text) {
		View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView lv = find(root, ListView.class);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				lv.performItemClick(rowView(lv, i), i, i);
				waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	private static <T extends View> T find(View v, Class<T> cls) {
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

	/** The row view the list's adapter shows at the position (as the list would draw it). */
	static View rowView(ListView lv, int position) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(position, null, lv);
	}

	/** The number of rows the list's adapter holds, without headers and footers. */
	static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? -1 : a.getCount();
	}


	/** In the people picker that the caller just started: ticks the named operators, confirms, and hands the result back. */
	static void pickPeople(Activity caller, String... names) {
		Activity pick = follow();
		tick(pick, names);
		click(pick, R.id.title_ok);
		waitFor(pick::isFinishing);
		handBack(caller, pick);
	}

	/** Passes the result of the finished screen back to the screen that started it. */
	static void handBack(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** In a people picker (the operator tab of the create-circle screens): ticks the named operators. */
	static void tick(Activity pick, String... names) {
		ListView lv = (ListView) pick.findViewById(R.id.corporateListView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		click(pick, R.id.qrybyoper);
		for (String name : names) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View row = rowView(lv, i);
				if (name.equals(((TextView) row.findViewById(R.id.opername)).getText().toString())) {
					row.findViewById(R.id.selectBtn).performClick();
				}
			}
		}
	}
}
