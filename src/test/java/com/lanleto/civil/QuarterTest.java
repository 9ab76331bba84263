/*
 * Drives a quarter evaluation through its screens. The operator first writes a day record, so the
 * quarter form counts one day of attendance, and then writes the evaluation. The leader scores
 * each check index, gives a total and a comment, and the detail and the stored record are checked
 * for the level and scores. A search for the previous quarter from the query entry must then leave
 * the evaluation out.
 */
package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Quarter evaluations with their days, the leader's review by check indexes, and the search. */
@RunWith(RobolectricTestRunner.class)
public class QuarterTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void quarterEvaluationIsWrittenReviewedAndSearched() {
		FragmentMainActivity mine = Civil.login("18900000002");
		// This day record is what makes the quarter form show 出勤1天.
		Activity day = Civil.module(mine, "每日记实");
		type(day, R.id.content, "走访三户");
		click(day, R.id.btnpost);
		follow();
		Activity add = Civil.module(mine, "季度考评");
		waitFor(() -> texts(add).contains("出勤1天"));
		type(add, R.id.content, "本季度完成走访");
		click(add, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("本季度完成走访"));

		// The leader scores each check index; the level follows from the total.
		FragmentMainActivity main = Civil.login("18900000001");
		Activity review = Civil.row(Civil.leader(main, 0, "季度考评"), R.id.listView, "本季度完成走访");
		// The check index labels must be shown before the review screen is opened.
		waitFor(() -> texts(review).contains("工作实绩(40%)"));
		click(review, R.id.title_ok);
		Activity lead = follow();
		List<EditText> scores = new ArrayList<EditText>();
		// edits collects the index EditTexts in view-tree order, so the five given scores fill the
		// first five fields in the order they are laid out.
		edits(lead.findViewById(R.id.indexcontent), scores);
		// The five scores add up to 8+9+17+17+34 = 85, the same as the total typed into scoreedit.
		String[] given = { "8", "9", "17", "17", "34" };
		for (int i = 0; i < given.length; i++) {
			scores.get(i).setText(given[i]);
		}
		type(lead, R.id.scoreedit, "85");
		type(lead, R.id.content, "表现称职");
		click(lead, R.id.title_ok);
		Civil.back(lead, review);
		// A total of 85 falls in the 75-89 band, so the level shown is 称职.
		waitFor(() -> texts(review).contains("评定等次  称职(75-89分)") && texts(review).contains("主管领导评分  85"));
		assertEquals(View.VISIBLE, review.findViewById(R.id.contentleader).getVisibility());
		assertEquals("主管领导审核评价意见  表现称职", texts(review.findViewById(R.id.contentleader)).trim());
		JSONObject rec = Store.find("civilquarter", "quarterrecord", "本季度完成走访").get(0);
		assertEquals("1", rec.getString("workdays"));
		// 称职 is stored as checklevel "2"; the year test's 优秀 is stored as "1".
		assertEquals("2", rec.getString("checklevel"));
		// The 34 typed into the fifth field comes back as "34.0" under index_41.
		assertEquals("34.0", rec.getString("index_41"));

		// The search for the quarter before leaves it out.
		Activity found = Civil.leader(main, 1, "季度考评");
		waitFor(() -> texts(found).contains("本季度完成走访"));
		click(found, R.id.title_right);
		Activity search = follow();
		click(search, R.id.backDate);
		click(search, R.id.title_ok);
		Civil.back(search, found);
		waitFor(() -> !texts(found).contains("本季度完成走访"));
	}

	/**
	 * Depth-first walk that adds each EditText before looking at its children.
	 */
	static void edits(View v, List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			edits(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
