package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

/** Month self-checks, their list and detail, and the leader's review. */
@RunWith(RobolectricTestRunner.class)
public class MonthCheckTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void monthSelfCheckIsWrittenAndReviewed() {
		Activity add = Civil.module(Civil.login("18900000002"), "每月自查");
		waitFor(() -> "本月没有岗位目标".equals(ShadowToast.getTextOfLatestToast()));
		type(add, R.id.task, "走访十户");
		type(add, R.id.content, "本月走访十二户");
		click(add, R.id.btnpost);
		Activity mine = Civil.row(follow(), R.id.listView, "本月走访十二户");
		waitFor(() -> texts(mine).contains("走访十户") && !texts(mine).contains("null"));

		// The leader sees it in the main screen's month view and reviews it from the approvals.
		FragmentMainActivity main = Civil.login("18900000001");
		Activity civil = Civil.leader(main, 0, "每日记实");
		// The day list it loads first must be in, or its answer may come after the month's and replace it.
		waitFor(() -> ((ListView) civil.findViewById(R.id.contentList)).getAdapter() != null);
		click(civil, R.id.month);
		waitFor(() -> texts(civil).contains("本月走访十二户"));
		Activity review = Civil.row(Civil.leader(main, 0, "每月自查"), R.id.listView, "本月走访十二户");
		waitFor(() -> texts(review).contains("走访十户"));
		click(review, R.id.title_ok);
		Activity lead = follow();
		type(lead, R.id.scoreedit, "88");
		type(lead, R.id.content, "完成较好");
		click(lead, R.id.title_ok);
		Civil.back(lead, review);
		waitFor(() -> texts(review).contains("点评88分") && texts(review).contains("完成较好"));
		JSONObject rec = Store.find("civilmonth", "mothrecord", "本月走访十二户").get(0);
		assertEquals("1", rec.getString("auditflag"));
		assertEquals("张明", rec.getString("leadopername"));
	}

	/** A further page that the server refuses can be loaded by scrolling on once it answers again. */
	@Test
	public void refusedPageLoadsOnNextScroll() {
		for (int i = 1; i <= 21; i++) {
			Store.add("civilmonth", Answer.map("operid", "302", "opername", "李华", "mothrecord", "第" + i + "条", "dyear", "2024", "dmoth",
					"05", "auditflag", "0"));
		}
		MyPullListViewNew lv = (MyPullListViewNew) Civil.leader(Civil.login("18900000001"), 0, "每月自查").findViewById(R.id.listView);
		Civil.cell(lv, "第21条");
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		Store.modify("oper", "301", Answer.map("password", "654321"));
		lv.onScroll(lv, 0, 21, 21);
		waitFor(() -> footer.getChildAt(0).getVisibility() == View.GONE);
		Store.modify("oper", "301", Answer.map("password", "123456"));
		lv.onScroll(lv, 0, 21, 21);
		Civil.cell(lv, "第1条");
	}
}
