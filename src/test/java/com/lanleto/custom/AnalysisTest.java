/*
 * Checks two leader analysis grids against records seeded straight into Store. The first test
 * compares operator 303's customer-relation row while all subordinates are listed, then after one
 * subordinate is chosen, and then again after nobody is chosen. The second test compares the
 * work-state row against one seeded record of each kind. Rows are read by row(), which joins a
 * grid row's cell texts with commas.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Answer;
import server.Store;

/** Leader analysis. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The cells of a row of the analysis grid (its columns) for the n-th operator listed. */
	private static String row(Activity a, int n) {
		GridView g = a.findViewById(R.id.gridview);
		StringBuilder sb = new StringBuilder();
		// With c columns, row n spans cells n*c to (n+1)*c-1; with c = 6 and n = 1 that is cells 6
		// to 11, and only the last cell gets no trailing comma.
		for (int i = n * g.getNumColumns(); i < (n + 1) * g.getNumColumns(); i++) {
			sb.append(texts(g.getAdapter().getView(i, null, g)).trim()).append(i < (n + 1) * g.getNumColumns() - 1 ? "," : "");
		}
		return sb.toString();
	}

	/** The customer relation of the subordinates, then of the one chosen: customers, called, visited. */
	@Test
	public void customRelationOfChosenSubordinate() {
		// Operator 303 gets two customers, a call record against 赵六 and a sign record for 赵六;
		// together these give the row 综合部,2,1,1,1,1.
		JSONObject a = Store.add("custom", Answer.map("customname", "赵六", "mobileno", "13800000006", "operid", "303", "delflag", "0"));
		Store.add("custom", Answer.map("customname", "钱七", "mobileno", "13800000007", "operid", "303", "delflag", "0"));
		Store.add("custrel", Answer.map("operid", "303", "comtype", "1", "otheroperid", a.getString("id"), "starttime", Store.now()));
		Store.add("opersign", Answer.map("operid", "303", "customid", a.getString("id")));

		Activity rel = Ui.tabEntry(loginToMain(), R.id.guanli_lout, R.id.list_gongzuo, "客户关系");
		Ui.waitShown(rel, "王强");
		assertTrue(Ui.shown(rel).contains("李华"));
		// While every subordinate is listed, this row is the second one (n = 1).
		assertEquals("综合部,2,1,1,1,1", row(rel, 1));

		click(rel, R.id.title_add_layout);
		// The same intent the add button started is passed to receiveResult, so the grid screen
		// matches the result to its request.
		Intent toChoice = nextStarted();
		Activity choice = Ui.open(toChoice);
		Ui.waitShown(choice, "李华");
		ListView lv = choice.findViewById(R.id.oper_choice_listview);
		android.view.View li = Ui.row(lv, "王强");
		lv.performItemClick(li, lv.getPositionForView(li), 0);
		click(choice, R.id.fenxi_bt);
		shadowOf(rel).receiveResult(toChoice, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		// Once only the chosen subordinate is listed, 李华 is gone and the checked row moves to
		// position 0.
		waitFor(() -> !Ui.shown(rel).contains("李华"));
		assertTrue(Ui.shown(rel).contains("王强"));
		assertEquals("综合部,2,1,1,1,1", row(rel, 0));

		// Asked again with nobody chosen: all subordinates again.
		click(rel, R.id.title_add_layout);
		Intent again = nextStarted();
		Activity none = Ui.open(again);
		Ui.waitShown(none, "李华");
		click(none, R.id.fenxi_bt);
		// The old adapter is kept because the reload is only known to be done once a new adapter
		// has replaced it.
		Object shownBefore = ((GridView) rel.findViewById(R.id.gridview)).getAdapter();
		shadowOf(rel).receiveResult(again, Activity.RESULT_OK, shadowOf(none).getResultIntent());
		waitFor(() -> ((GridView) rel.findViewById(R.id.gridview)).getAdapter() != shownBefore);
		// The shown text is the failure message, so a failing run prints what the grid held.
		assertTrue(Ui.shown(rel), Ui.shown(rel).contains("李华"));
		assertEquals("综合部,2,1,1,1,1", row(rel, 1));
	}

	/** The work state counts each kind of the subordinate's records of the month, plans with and without their log. */
	@Test
	public void workStateCountsRecords() {
		// The leave starts and ends on today's date, taken from the first eight characters of
		// Store.now().
		String today = Store.now().substring(0, 8);
		Store.add("chkwork", Answer.map("operid", "303", "worklateflag", "1", "offworkleaveflag", "0"));
		Store.add("leave", Answer.map("sendoperid", "303", "starttime", today + "0900", "endtime", today + "1800"));
		// Two plans are seeded, one with logflag "1" and one without it, so plans with and without
		// their log are each counted once.
		Store.add("plan", Answer.map("operid", "303", "logflag", "1"));
		Store.add("plan", Answer.map("operid", "303"));
		Store.add("custom", Answer.map("customname", "赵六", "operid", "303", "delflag", "0"));

		Activity state = Ui.tabEntry(loginToMain(), R.id.guanli_lout, R.id.list_gongzuo, "工作状态");
		Ui.waitShown(state, "王强");
		// The single late arrival, the leave, the two plans and the customer are all in this
		// thirteen-cell row.
		assertEquals("综合部,1,1,0,1,0,2,1,1,1,0,0,0", row(state, 1));
	}
}
