/*
 * Drives a year summary through its screens: the operator writes one while no post instruction
 * exists for the current year. The leader reviews it from the approvals, and the level shown and
 * stored follows from the score. A search for the year before from the query entry must then leave
 * the summary out.
 */
package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.Store;

/** Year summaries, their list and detail, the leader's review, and the search. */
@RunWith(RobolectricTestRunner.class)
public class YearTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void yearSummaryIsWrittenReviewedAndSearched() {
		Activity add = Civil.module(Civil.login("18900000002"), "年度总结");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// No post instruction was written in this test, so the form warns about the current year
		// and the task is typed by hand.
		waitFor(() -> ("没有" + year + "年的岗位说明书").equals(ShadowToast.getTextOfLatestToast()));
		type(add, R.id.task, "全年走访百户");
		type(add, R.id.content, "全年走访一百二十户");
		click(add, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("全年走访一百二十户"));

		FragmentMainActivity main = Civil.login("18900000001");
		Activity review = Civil.row(Civil.leader(main, 0, "年度总结"), R.id.listView, "全年走访一百二十户");
		waitFor(() -> texts(review).contains("全年走访百户"));
		click(review, R.id.title_ok);
		Activity lead = follow();
		type(lead, R.id.scoreedit, "95");
		type(lead, R.id.content, "超额完成");
		click(lead, R.id.title_ok);
		Civil.back(lead, review);
		// A score of 95 is in the 90-and-above band, so the detail shows 优秀(90分以上).
		waitFor(() -> texts(review).contains("点评95分") && texts(review).contains("优秀(90分以上)") && texts(review).contains("超额完成"));
		JSONObject rec = Store.find("civilyear", "yearrecord", "全年走访一百二十户").get(0);
		// 优秀 is stored as checklevel "1".
		assertEquals("1", rec.getString("checklevel"));
		// The summary is filed under the current year.
		assertEquals(String.valueOf(year), rec.getString("dyear"));

		// The search for the year before leaves it out.
		Activity found = Civil.leader(main, 1, "年度总结");
		waitFor(() -> texts(found).contains("全年走访一百二十户"));
		click(found, R.id.title_right);
		Activity search = follow();
		// backDate then title_ok searches the year before, and the summary row must then be gone.
		click(search, R.id.backDate);
		click(search, R.id.title_ok);
		Civil.back(search, found);
		waitFor(() -> !texts(found).contains("全年走访一百二十户"));
	}
}
