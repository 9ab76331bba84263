/*
 * Reaches each common picker through the screen that opens it and plays both sides of the
 * startActivityForResult exchange. It keeps the intent the caller started, builds the picker from
 * it with Robolectric, and drives the picker. It then hands the picker's result code and intent
 * back to the caller with receiveResult. The tests cover the subordinate and date condition
 * screen, the operator search list, the single and multiple choice lists, and the department
 * tree's filter and back handling. The private helpers find rows by their text, read row names,
 * and wait for a screen's loading dialog to come and go.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.qry.QryUnderHomeActivity;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.common.QryOperAc;
import com.lanleto.common.choice.mulit.MulitOptionChoiceListActivity;
import com.lanleto.common.choice.one.OptionChoiceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The common pickers, reached from the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Subordinates' queries: the leave list's condition screen offers the caller's subordinates and dates. */
	@Test
	public void queryConditionPicksSubordinateAndDate() {
		FragmentMainActivity main = loginToMain();
		// guanli_lout switches the main screen to the leader tab, whose list_gongzuo rows
		// leaderRow then taps.
		click(main, R.id.guanli_lout);
		Activity home = leaderRow(main, 1);
		assertTrue(home instanceof QryUnderHomeActivity);
		ListView entries = (ListView) home.findViewById(R.id.list_gongzuo);
		Activity leave = tap(entries, "请假");
		click(leave, R.id.title_add_layout);
		// The add button starts the condition screen for a result; its intent is kept so the
		// answer can be routed back by receiveResult at the end.
		ShadowActivity.IntentForResult asked = shadowOf(leave).getNextStartedActivityForResult();
		// Robolectric records started activities without running them, so the condition screen is
		// built from the same intent to get the extras the leave list sent.
		Activity condi = Robolectric.buildActivity(NormalOperCondiActivity.class, asked.intent).setup().get();
		Spinner oper = (Spinner) condi.findViewById(R.id.opercheckwork_condi_downoper_sel);
		waitFor(() -> oper.getAdapter() != null);
		// Index 1 holds the subordinate picked below, which comes back as operid 302.
		assertEquals(3, oper.getAdapter().getCount());
		assertEquals("李华", oper.getAdapter().getItem(1).toString());
		oper.setSelection(1);
		click(condi, R.id.opercheckwork_condi_fromdate_cont);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so updateDate(2024, 5, 1) is 1 June and shows as
		// 2024-06-01.
		date.updateDate(2024, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// The label shows the date with dashes, while the result extra below carries the same date
		// as 20240601.
		assertEquals("2024-06-01", ((TextView) condi.findViewById(R.id.opercheckwork_condi_fromdate_cont)).getText().toString());
		click(condi, R.id.title_ok);
		Intent result = shadowOf(condi).getResultIntent();
		assertEquals("302", result.getStringExtra("operid"));
		assertEquals("20240601", result.getStringExtra("fromdate"));
		// Feeds the condition back to the leave list so that its result handling runs.
		shadowOf(leave).receiveResult(asked.intent, Activity.RESULT_OK, result);
	}

	/** Reviews: the condition screen lists the subordinates to pick from, filtered by the typed name. */
	@Test
	public void reviewConditionPicksFromSubordinates() {
		FragmentMainActivity main = loginToMain();
		click(main, R.id.guanli_lout);
		// Row 0 of the leader tab, against row 1 for the query home in the test above.
		Activity check = leaderRow(main, 0);
		Activity civil = tap((ListView) check.findViewById(R.id.list_gongzuo), "每日记实");
		click(civil, R.id.title_add);
		ShadowActivity.IntentForResult asked = shadowOf(civil).getNextStartedActivityForResult();
		NormalOperCondiActivity condi = Robolectric.buildActivity(NormalOperCondiActivity.class, asked.intent).setup().get();
		// The spinner is awaited so that the subordinates have loaded before the person picker is
		// opened.
		waitFor(() -> ((Spinner) condi.findViewById(R.id.opercheckwork_condi_downoper_sel)).getAdapter() != null);
		click(condi, R.id.chooseperson);
		ShadowActivity.IntentForResult pick = shadowOf(condi).getNextStartedActivityForResult();
		QryOperAc opers = Robolectric.buildActivity(QryOperAc.class, pick.intent).setup().get();
		ListView list = (ListView) opers.findViewById(R.id.mylistview);
		// Two rows before filtering; typing one character narrows them to the single matching
		// subordinate.
		assertEquals(2, list.getAdapter().getCount());
		type(opers, R.id.qry_edit, "王");
		assertEquals(1, list.getAdapter().getCount());
		// The click goes to the row view from getView, so the picker's own handler on that view
		// sets its result.
		list.getAdapter().getView(0, null, list).performClick();
		// The picker's result code and intent are passed through unchanged, as the system would
		// deliver them.
		shadowOf(condi).receiveResult(pick.intent, shadowOf(opers).getResultCode(), shadowOf(opers).getResultIntent());
		assertEquals("王强", ((TextView) condi.findViewById(R.id.person)).getText().toString());
		click(condi, R.id.choosecivil);
		// The choosecivil tap before OK is what the audittype 1 extra is checked against.
		click(condi, R.id.title_ok);
		Intent result = shadowOf(condi).getResultIntent();
		// The person picked in the search list comes back as operid 303.
		assertEquals("303", result.getStringExtra("operid"));
		assertEquals(1, result.getIntExtra("audittype", 0));
	}

	/** Daily close-out: one code from the single-choice list, two names from the multiple-choice list. */
	@Test
	public void optionLists() {
		FragmentMainActivity main = loginToMain();
		click(main, R.id.gongzuo_lout);
		Activity list = tap((ListView) main.findViewById(R.id.list_gongzuo), "日清日结");
		click(list, R.id.title_add_layout);
		Activity add = follow();
		// The add screen loads from the server before its choice buttons are used.
		loaded(add);
		click(add, R.id.choice_comcode);
		ShadowActivity.IntentForResult one = shadowOf(add).getNextStartedActivityForResult();
		Activity codes = Robolectric.buildActivity(OptionChoiceListActivity.class, one.intent).setup().get();
		ListView rows = (ListView) codes.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		// Picks the first row, whose code is asserted to land in the add screen's code field.
		rows.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(one.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
		assertEquals("A001", ((TextView) add.findViewById(R.id.new_rijie_shangpinbianma)).getText().toString());

		click(add, R.id.choice_comname);
		ShadowActivity.IntentForResult many = shadowOf(add).getNextStartedActivityForResult();
		MulitOptionChoiceListActivity names = Robolectric.buildActivity(MulitOptionChoiceListActivity.class, many.intent).setup().get();
		ListView nameRows = (ListView) names.findViewById(R.id.custom_choice_listview);
		waitFor(() -> nameRows.getAdapter() != null);
		// Clicks every row with the view getView built for it, so all names are selected; only the
		// two asserted names are checked in the joined text.
		for (int i = 0; i < nameRows.getAdapter().getCount(); i++) {
			View row = nameRows.getAdapter().getView(i, null, nameRows);
			nameRows.performItemClick(row, i, i);
		}
		// toSendPage is called directly, with null for the view it takes as a click handler, to
		// send the selection back.
		names.toSendPage(null);
		shadowOf(add).receiveResult(many.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
		String picked = ((TextView) add.findViewById(R.id.new_rijie_shangpinname)).getText().toString();
		assertTrue(picked, picked.contains("办公用纸") && picked.contains("打印墨盒"));
	}

	/** The operator picker's department tree: after a search typed and cleared, a department opens its own people and back returns to the top. */
	@Test
	public void operatorTreeAfterClearedSearch() {
		loginToMain();
		// choiceoper "true" puts the tree in operator-choosing mode, in which tapping a person
		// sets opername in the result.
		Activity tree = open(CivilDeptAc.class, new Intent(RuntimeEnvironment.getApplication(), CivilDeptAc.class).putExtra("choiceoper", "true"));
		ListView depts = (ListView) tree.findViewById(R.id.corporateDepartListView);
		// Waits for exactly two rows, the top-level departments listed below.
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 2);
		type(tree, R.id.filter_edit, "综合");
		assertEquals(1, depts.getAdapter().getCount());
		// Clearing the filter must restore the full tree, so the department tap that follows lands
		// on an unfiltered list.
		type(tree, R.id.filter_edit, "");
		press(depts, "销售部");
		assertEquals("李华\n", rows(depts));
		// Back inside the tree steps up to the top level instead of leaving the screen, as the
		// next assert shows.
		tree.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Both top-level departments are listed again after the back step.
		assertEquals("综合部\n销售部\n", rows(depts));
		press(depts, "综合部");
		press(depts, "王强");
		// The name of the person tapped comes back in the result intent.
		assertEquals("王强", shadowOf(tree).getResultIntent().getStringExtra("opername"));
	}

	/** A search typed on the people tab narrows the departments too; a tap there opens the department shown. */
	@Test
	public void departmentTapAfterSearchOnPeopleTab() {
		loginToMain();
		Activity tree = open(CivilDeptAc.class, new Intent(RuntimeEnvironment.getApplication(), CivilDeptAc.class).putExtra("choiceoper", "true"));
		ListView depts = (ListView) tree.findViewById(R.id.corporateDepartListView);
		waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 2);
		// The filter is typed on the people tab, and the departments tab must then show the
		// narrowed list.
		click(tree, R.id.qrybyoper);
		type(tree, R.id.filter_edit, "销售");
		click(tree, R.id.qrybydepart);
		press(depts, "销售部");
		assertEquals("李华\n", rows(depts));
	}

	/**
	 * Clicks the first row whose opername text equals the label exactly, and fails the test when
	 * none does, so a missing row cannot pass unnoticed.
	 */
	private static void press(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (label.equals(name(row))) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The name on each row of the list. */
	private static String rows(ListView list) {
		// Joins the names with a newline after each, so two rows give two lines each ending in a
		// newline, and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(name(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.opername)).getText().toString();
	}

	/** Waits until the screen has shown its loading dialog and closed it again: the server's answer is in. */
	private static void loaded(Activity a) {
		// Returns false while any of this activity's dialogs is still showing, and true only after
		// one of them has been seen and all are closed.
		waitFor(() -> {
			boolean shown = false;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				Context c = d.getContext();
				// A dialog's context may wrap the activity; unwrapping stops at the first Activity
				// or at a context that wraps nothing.
				while (c instanceof ContextWrapper && !(c instanceof Activity)) {
					c = ((ContextWrapper) c).getBaseContext();
				}
				if (c == a) {
					if (d.isShowing()) {
						return false;
					}
					shown = true;
				}
			}
			// False until one of the activity's dialogs has been seen, so a screen that has not
			// yet shown its dialog is not taken as loaded.
			return shown;
		});
	}

	/** The leader tab's row, and what it starts. */
	private static Activity leaderRow(FragmentMainActivity main, int row) {
		((ListView) main.findViewById(R.id.list_gongzuo)).performItemClick(null, row, row);
		// The row is clicked with no view, using its index as both position and id.
		return follow();
	}

	/** Taps the row of the list that shows the label, and opens what it starts. */
	private static Activity tap(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Matches when the label appears anywhere in the row's text, unlike press, which needs
			// the exact name.
			if (texts(row).contains(label)) {
				list.performItemClick(row, i, i);
				return follow();
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Depth-first: a view's own text comes before its children's, each followed by a newline.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
