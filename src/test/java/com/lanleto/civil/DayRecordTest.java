/*
 * Drives the civil day and week records through their screens with Robolectric. In the first test
 * an operator writes a day record and self-scores it. The operator then writes a week record,
 * whose detail shows the day's record under today's date, and the leader reviews the day record
 * twice; the stored records are then checked through Store. The second test seeds 21 week records
 * and checks that scrolling the week list to its end adds one more row. Each test starts from
 * freshServer in setUp.
 */
package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.civil.CivilWeekListAc;
import com.lanleto.app.myview.MyPullListViewNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Answer;
import server.Store;

/** Day and week records, their list, details, self-score and the leader's review. */
@RunWith(RobolectricTestRunner.class)
public class DayRecordTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void dayAndWeekRecordsAreWrittenScoredAndReviewed() {
		// 18900000002 writes the records; the leader logs in later with 18900000001.
		FragmentMainActivity main = Civil.login("18900000002");
		// Civil.module adds the module to the home grid through 添加 and opens it, which here is the
		// day record's add form.
		Activity add = Civil.module(main, "每日记实");
		type(add, R.id.content, "走访三户");
		click(add, R.id.btnpost);
		// follow() picks up the screen the post started, the record list where the new row is
		// looked up by its text.
		Activity civil = follow();
		Activity day = Civil.row(civil, R.id.contentList, "走访三户");
		// The detail only fills once its data arrives, so the test waits for the text instead of
		// reading it at once.
		waitFor(() -> texts(day).contains("内容: 走访三户"));
		click(day, R.id.title_ok);
		Activity self = follow();
		type(self, R.id.scoreedit, "85");
		click(self, R.id.title_ok);
		// Civil.back waits for the self-score screen to finish and hands its result to the detail;
		// only after that does the detail show the new 自评 score.
		Civil.back(self, day);
		waitFor(() -> texts(day).contains("自评85分"));

		// The week record; its detail shows each day's record under that day.
		click(civil, R.id.zhou);
		// After zhou switches to the week view, title_ok opens the week add form instead of the
		// day one.
		click(civil, R.id.title_ok);
		Activity addWeek = follow();
		type(addWeek, R.id.content, "本周走访");
		click(addWeek, R.id.btnpost);
		Activity week = Civil.row(follow(), R.id.listView, "本周走访");
		// The loading spinner must be gone too, or the seven date labels may not be filled when
		// they are read below.
		waitFor(() -> texts(week).contains("内容: 本周走访") && week.findViewById(R.id.centerloading).getVisibility() == View.GONE);
		// "dd" gives the two-digit day of the month, the form the labels are compared with; the
		// parent of the matching label is tapped, which puts that day's record into datecontent.
		String today = new SimpleDateFormat("dd").format(new Date());
		for (int id : new int[] { R.id.firstdate, R.id.seconddate, R.id.thirddate, R.id.fourthdate, R.id.fifdate, R.id.sixdate, R.id.sevendate }) {
			TextView label = (TextView) week.findViewById(id);
			if (today.equals(label.getText().toString())) {
				((View) label.getParent()).performClick();
			}
		}
		assertEquals("走访三户", ((TextView) week.findViewById(R.id.datecontent)).getText().toString());

		// The leader reviews it from the approvals.
		Activity list = Civil.leader(Civil.login("18900000001"), 0, "每日记实");
		Activity review = Civil.row(list, R.id.contentList, "走访三户");
		waitFor(() -> texts(review).contains("自评85分"));
		click(review, R.id.title_ok);
		Activity lead = follow();
		type(lead, R.id.scoreedit, "90");
		type(lead, R.id.content, "记录详实");
		click(lead, R.id.title_ok);
		Civil.back(lead, review);
		waitFor(() -> texts(review).contains("点评90分") && texts(review).contains("记录详实"));
		JSONObject rec = Store.find("civil", "record", "走访三户").get(0);
		assertEquals("85", rec.getString("selfnum"));
		// auditflag turns "1" once the leader has reviewed the record.
		assertEquals("1", rec.getString("auditflag"));
		assertEquals("记录详实", Store.find("civileval", "workrecordid", rec.getString("id")).get(0).getString("evaluate"));
		// recordtype "1" marks a week record, the same value the paging test seeds.
		assertEquals("1", Store.find("civil", "record", "本周走访").get(0).getString("recordtype"));

		// A second review: the detail shows each stored comment once.
		click(review, R.id.title_ok);
		Activity again = follow();
		type(again, R.id.scoreedit, "95");
		type(again, R.id.content, "继续保持");
		click(again, R.id.title_ok);
		Civil.back(again, review);
		waitFor(() -> texts(review).contains("点评95分"));
		// Each review adds its own civileval row, so two are stored, and the detail must show
		// exactly one comment view for each.
		assertEquals(2, Store.find("civileval", "workrecordid", rec.getString("id")).size());
		assertEquals(2, ((ViewGroup) review.findViewById(R.id.commentArea)).getChildCount());
	}

	/** A full page of week records is followed by the next page as the list scrolls on. */
	@Test
	public void weekListLoadsTheNextPage() {
		// The list first holds 21 adapter items and then 22 after the scroll, so the next page
		// adds exactly one item.
		for (int i = 1; i <= 21; i++) {
			Store.add("civil", Answer.map("operid", "302", "recordtype", "1", "record", "第" + i + "周走访"));
		}
		Civil.login("18900000002");
		MyPullListViewNew weeks = open(CivilWeekListAc.class, null).findViewById(R.id.listView);
		waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getCount() == 21);
		// First visible 0, 21 visible and 21 in total reports the end of the list as reached,
		// which is what asks for the next page.
		weeks.onScroll(weeks, 0, 21, 21);
		waitFor(() -> weeks.getAdapter().getCount() == 22);
	}
}
