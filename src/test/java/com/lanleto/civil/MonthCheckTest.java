package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
}
