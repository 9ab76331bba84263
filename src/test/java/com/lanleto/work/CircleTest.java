/*
 * Drives the work-circle tab against a fresh test server, checking both the widgets and the
 * records the server stores. setUp logs in, opens the circle tab and waits for its fragment and
 * list, and every test then works on the fragment view kept in the circle field. Screens started
 * by a tap are taken up with follow or popupItem. Results of finished screens are passed back by
 * hand with handBack.
 */
package com.lanleto.work;

import static com.lanleto.AppRun.*;
import static com.lanleto.work.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.circle.ChooseCircleMemberActivity;
import com.lanleto.app.circle.CircleOfWorkAnswerActivity;
import com.lanleto.app.circle.CircleOfWorkDetailedAc;
import com.lanleto.app.circle.CircleOfWorkListFragment;
import com.lanleto.app.circle.CircleShowZoomActvity;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.circle.MyCircleDetailedActivity;
import com.lanleto.app.circle.MyCircleListActivity;
import com.lanleto.app.circle.TextContentActivity;
import com.lanleto.utils.DFPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The work circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	/**
	 * Home screen returned by the login; the reply screen's result is handed back to it because
	 * the circle tab is opened from it.
	 */
	private FragmentMainActivity main;
	/**
	 * Root view of the circle fragment, reached through its static circleOfWorkFra field; both
	 * tests look up the post list and title bar in it.
	 */
	private View circle;

	@Before
	public void setUp() throws Exception {
		freshServer();
		main = loginToMain();
		click(main, R.id.qixin_lout);
		// The fragment is only reachable through a static field, so the wait covers both the
		// fragment being set and its view existing before either is read.
		waitFor(() -> CircleOfWorkListFragment.circleOfWorkFra != null && CircleOfWorkListFragment.circleOfWorkFra.getView() != null);
		circle = CircleOfWorkListFragment.circleOfWorkFra.getView();
		// The tab's first load must be in before other screens open over it: it empties the list it shows while it loads.
		waitFor(() -> rows((ListView) circle.findViewById(R.id.circleListView)) >= 0);
	}

	/** The circle tab lists the posts; praise and comment one; create a circle with a colleague. */
	@Test
	public void praiseCommentAndCreateCircle() {
		ListView lv = (ListView) circle.findViewById(R.id.circleListView);
		// rows gives -1 while the list has no adapter, so this waits past that and past any empty
		// load until both seeded posts are shown.
		waitFor(() -> rows(lv) == 2);
		assertTrue(texts(rowView(lv, 0)).contains("本周销售例会周五下午三点召开。"));
		assertTrue(texts(rowView(lv, 1)).contains("李华"));

		// btnAnswer opens a popup with praise (zan) and reply (apply) entries; popupClick taps the
		// entry in the latest popup window.
		rowView(lv, 1).findViewById(R.id.btnAnswer).performClick();
		popupClick(R.id.zan);
		// Praising the second row adds one wccomment record on post id 1. The user's name is then
		// awaited in a freshly built row view, because rowView builds a new view on each call.
		waitFor(() -> server.Store.find("wccomment", "wcworkinfoid", "1").size() == 1);
		waitFor(() -> "张明".equals(((TextView) rowView(lv, 1).findViewById(R.id.zanUsers)).getText().toString()));

		rowView(lv, 1).findViewById(R.id.btnAnswer).performClick();
		Activity answer = popupItem(R.id.apply);
		assertTrue(answer instanceof CircleOfWorkAnswerActivity);
		type(answer, R.id.answerEdit, "恭喜");
		click(answer, R.id.title_ok);
		// The reply line is asserted right after the hand-back with no wait, so it must show up as
		// a result of passing the finished screen's result to main.
		waitFor(answer::isFinishing);
		handBack(main, answer);
		assertTrue(texts(rowView(lv, 1)).contains("张明: 恭喜"));
		// Two records now: the praise and the reply are both stored as wccomment.
		assertEquals(2, server.Store.find("wccomment", "wcworkinfoid", "1").size());

		circle.findViewById(R.id.title_right).performClick();
		Activity create = popupItem(R.id.create_circle);
		assertTrue(create instanceof CreateCircleAc);
		// tick switches the picker to its operator tab and taps the select button of the row with
		// that name.
		tick(create, "李华");
		click(create, R.id.title_ok);
		waitFor(create::isFinishing);
		// One colleague was ticked, yet operidarr holds two ids ("301,302") and the default name
		// two names, each followed by a comma; the creating user comes first.
		JSONObject g = server.Store.all("wcgroup").get(0);
		assertEquals("301,302", g.getString("operidarr"));
		assertEquals("张明,李华,", g.getString("gname"));
		// After creation the tab shows the new circle: its name is in the title and its list holds
		// no posts.
		assertEquals("张明,李华,", ((TextView) circle.findViewById(R.id.title_text)).getText().toString());
		waitFor(() -> rows(lv) == 0);
	}

	/** Screens opened directly: create a circle, my circles, rename it, add a member, post text to it. */
	@Test
	public void myCircles() {
		// This screen, opened with no intent, also creates a circle from the ticked people, as the
		// wcgroup record read next shows.
		Activity zoom = open(CircleShowZoomActvity.class, null);
		tick(zoom, "李华");
		click(zoom, R.id.title_ok);
		waitFor(zoom::isFinishing);
		String id = server.Store.all("wcgroup").get(0).getString("id");
		waitFor(() -> rows((ListView) circle.findViewById(R.id.circleListView)) == 0);

		Activity mine = open(MyCircleListActivity.class, null);
		ListView lv = (ListView) mine.findViewById(R.id.myCircleListView);
		waitFor(() -> rows(lv) == 1);
		rowView(lv, 0).performClick();
		Activity detail = follow();
		assertTrue(detail instanceof MyCircleDetailedActivity);
		GridView grid = (GridView) detail.findViewById(R.id.grid);
		// Two members give three cells, one more than the member count. Cell 2 is the add cell
		// tapped below, which opens the member chooser.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// On this screen title_ok opens the rename dialog, which ShadowDialog returns as the
		// latest dialog.
		click(detail, R.id.title_ok);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.circleName)).setText("销售小组");
		rename.findViewById(R.id.ok).performClick();
		// The new name is checked first in the server record, then in the screen's title, which
		// updates later.
		waitFor(() -> "销售小组".equals(server.Store.get("wcgroup", id).getString("gname")));
		waitFor(() -> "销售小组".equals(((TextView) detail.findViewById(R.id.title_text)).getText().toString()));

		grid.getAdapter().getView(2, null, grid).findViewById(R.id.img).performClick();
		Activity choose = follow();
		assertTrue(choose instanceof ChooseCircleMemberActivity);
		ListView opers = (ListView) choose.findViewById(R.id.oper_choice_listview);
		// The chooser lists all three operators. Only the row whose texts contain the third name
		// is clicked, with position and id both i.
		waitFor(() -> rows(opers) == 3);
		for (int i = 0; i < 3; i++) {
			View row = rowView(opers, i);
			if (texts(row).contains("王强")) {
				opers.performItemClick(row, i, i);
			}
		}
		click(choose, R.id.ok);
		handBack(detail, choose);
		// After the hand-back, operidarr grows from "301,302" to "301,302,303" and the grid from 3
		// to 4 cells.
		waitFor(() -> server.Store.get("wcgroup", id).getString("operidarr").equals("301,302,303"));
		waitFor(() -> grid.getAdapter().getCount() == 4);

		// groupId "0" is passed, yet the screen shows the renamed circle and its result carries
		// that circle's real id.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TextContentActivity.class).putExtra("groupId", "0");
		Activity post = open(TextContentActivity.class, in);
		waitFor(() -> "销售小组".equals(((TextView) post.findViewById(R.id.targetCircle)).getText().toString()));
		shadowOf(post).setCurrentFocus(post.findViewById(R.id.et));
		type(post, R.id.et, "下周拜访计划");
		click(post, R.id.title_add_layout);
		// The result intent is read straight after the confirm tap, with no wait for the screen to
		// finish.
		assertEquals("下周拜访计划", shadowOf(post).getResultIntent().getStringExtra("text"));
		assertEquals(id, shadowOf(post).getResultIntent().getStringExtra("groupId"));

		assertTrue(texts(open(CircleOfWorkDetailedAc.class, null)).contains("提到我的"));
	}

	/** The circles' people pickers cache operators and departments apart: with the login's cache not there, each opened twice lists the operators. */
	@Test
	public void pickersOpenedAgainListOperators() {
		Context app = RuntimeEnvironment.getApplication();
		// The login fills both caches in preferences; the test waits until each holds a datalist
		// before overwriting it.
		waitFor(() -> DFPreferenceUtils.getOperListData(app).contains("datalist") && DFPreferenceUtils.getDepartInfoListData(app).contains("datalist"));
		for (Class<? extends Activity> cls : Arrays.asList(CreateCircleAc.class, CircleShowZoomActvity.class)) {
			// Writing "{}" leaves both caches without a datalist. This is reset before each screen
			// class, so both screens start from the same state.
			DFPreferenceUtils.saveOperListData(app, "{}");
			DFPreferenceUtils.saveDepartInfoListData(app, "{}");
			// The second open comes after the first may have refilled the caches, so the operator
			// list is checked with the caches both empty and refilled.
			for (int n = 0; n < 2; n++) {
				Activity pick = open(cls, null);
				ListView lv = (ListView) pick.findViewById(R.id.corporateListView);
				waitFor(() -> lv.getAdapter() != null);
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < rows(lv); i++) {
					names.append(((TextView) rowView(lv, i).findViewById(R.id.opername)).getText()).append(',');
				}
				// Names are gathered in row order, each followed by a comma; all three operators
				// must appear in this order on every open.
				assertEquals("李华,王强,张明,", names.toString());
				pick.finish();
			}
		}
	}
}
