package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.plan.WorkLogAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A day plan with one item, listed, marked done in the older log screen, then logged from its detail: diary and an item out of plan. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void planListDetailLog() {
		FragmentMainActivity main = loginToMain();
		Activity list = openModule(main, "汇报");
		click(list, R.id.title_right);
		Activity create = follow();
		waitFor(() -> {
			click(create, R.id.choosePlanType);
			return Hr.choose("日计划");
		});
		click(create, R.id.addWorkPlan);
		Activity item = follow();
		click(item, R.id.chooseReportType);
		assertTrue(Hr.choose("拜访"));
		click(item, R.id.chooseWorkType);
		assertTrue(Hr.choose("客户维护"));
		type(item, R.id.reportDes, "约见采购经理");
		click(item, R.id.title_ok);
		click(create, R.id.tijiao);
		waitFor(create::isFinishing);
		Hr.back(list, create);
		AdapterView<?> reports = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> Hr.find(reports, ">进行拜访客户维护", 0) != null);

		// The older log screen of this version (started by nothing) marks the item done.
		Intent in0 = new Intent(RuntimeEnvironment.getApplication(), WorkLogAddActivity.class).putExtra("planid", Store.all("plan").get(0).getString("id"));
		Activity old = open(WorkLogAddActivity.class, in0);
		waitFor(() -> texts(old).contains(">进行拜访客户维护"));
		// A new layout binds the row once more only to measure it; the row is still sent as marked.
		old.findViewById(R.id.huibao_jinrigongzuo_list).measure(0, 0);
		click(old, R.id.isfinish_yes);
		click(old, R.id.title_ok);
		waitFor(old::isFinishing);
		assertEquals("日志添加成功", ShadowToast.getTextOfLatestToast());
		// Nothing is left to log: the screen says so and stays open.
		Activity again = open(WorkLogAddActivity.class, in0);
		waitFor(() -> texts(again).contains(">进行拜访客户维护"));
		click(again, R.id.title_ok);
		waitFor(() -> "计划无任何修改，无须提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		Hr.row(reports, ">进行拜访客户维护");
		Activity detail = follow();
		LinearLayout in = (LinearLayout) detail.findViewById(R.id.linearplanin);
		waitFor(() -> in.getChildCount() == 2);
		assertTrue(texts(in).contains("1.进行拜访客户维护"));
		View row = in.getChildAt(1);
		assertEquals("checked", row.findViewById(R.id.finish).getTag());
		row.findViewById(R.id.diary).performClick();
		Activity diary = follow();
		assertEquals("约见采购经理", texts(diary.findViewById(R.id.reportdiary)).trim());
		type(diary, R.id.reportdiary, "已见面，下周报价");
		click(diary, R.id.title_ok);
		Hr.back(detail, diary);
		click(detail, R.id.addout);
		Activity out = follow();
		click(out, R.id.chooseReportType);
		assertTrue(Hr.choose("电话沟通"));
		click(out, R.id.chooseWorkType);
		assertTrue(Hr.choose("售后服务"));
		click(out, R.id.title_ok);
		Hr.back(detail, out);
		assertTrue(texts(detail.findViewById(R.id.linearplanout)).contains("1.进行电话沟通售后服务"));
		// The added item is edited: its new work kind is what is sent.
		ViewGroup outs = (ViewGroup) detail.findViewById(R.id.linearplanout);
		outs.getChildAt(outs.getChildCount() - 1).performClick();
		Activity mod = follow();
		click(mod, R.id.chooseWorkType);
		assertTrue(Hr.choose("客户维护"));
		click(mod, R.id.title_ok);
		Hr.back(detail, mod);
		click(detail, R.id.title_ok);
		waitFor(detail::isFinishing);

		JSONObject plan = Store.all("plan").get(0);
		assertEquals("1", plan.getString("logflag"));
		assertEquals("已见面，下周报价", plan.getJSONArray("planinlist").getJSONObject(0).getString("remark"));
		assertEquals("1", plan.getJSONArray("planinlist").getJSONObject(0).getString("finishflag"));
		assertEquals("电话沟通", plan.getJSONArray("planoutlist").getJSONObject(0).getString("plannaturename"));
		assertEquals("客户维护", plan.getJSONArray("planoutlist").getJSONObject(0).getString("worknaturename"));
	}
}
