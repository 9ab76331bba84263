package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	static void p(String what, Activity a) {
		System.out.println("=== " + what + " " + a.getClass().getSimpleName() + "\n" + texts(a));
	}

	static Activity review(String label) {
		FragmentMainActivity main = Civil.login("18900000001");
		click(main, R.id.guanli_lout);
		android.widget.ListView l = (android.widget.ListView) main.findViewById(R.id.list_gongzuo);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		Activity home = follow();
		p("check", home);
		android.widget.ListView l2 = (android.widget.ListView) home.findViewById(R.id.list_gongzuo);
		for (int i = 0; i < l2.getAdapter().getCount(); i++) {
			if (Civil.text(l2.getAdapter().getView(i, null, l2)).contains(label)) {
				l2.performItemClick(null, i, 0);
			}
		}
		return follow();
	}

	@Test
	public void r1() {
		FragmentMainActivity main = Civil.login("18900000002");
		Activity day = Civil.module(main, "每日记实");
		type(day, R.id.content, "走访三户");
		click(day, R.id.btnpost);
		Activity list0 = follow();
		waitFor(() -> texts(list0).contains("走访三户"));
		Activity list = review("每日记实");
		waitFor(() -> texts(list).contains("走访三户"));
		p("list", list);
		Activity det = Civil.row(list, R.id.contentList, "走访三户");
		waitFor(() -> texts(det).contains("内容"));
		p("detail", det);
		click(det, R.id.title_ok);
		Activity score = follow();
		p("score", score);
		type(score, R.id.scoreedit, "90");
		type(score, R.id.content, "很好");
		click(score, R.id.title_ok);
		waitFor(() -> score.isFinishing());
		shadowOf(det).receiveResult(score.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> texts(det).contains("很好"));
		p("detail2", det);
		System.out.println("STORE " + Store.all("civil") + Store.all("civileval"));
	}

	@Test
	public void r3() {
		FragmentMainActivity main = Civil.login("18900000002");
		Activity m = Civil.module(main, "季度考评");
		waitFor(() -> texts(m).contains("出勤"));
		type(m, R.id.content, "本季度总结");
		click(m, R.id.btnpost);
		Activity list0 = follow();
		waitFor(() -> texts(list0).contains("本季度总结"));
		Activity list = review("季度考评");
		waitFor(() -> texts(list).contains("本季度总结"));
		p("list", list);
		Activity det = Civil.row(list, R.id.listView, "本季度总结");
		waitFor(() -> texts(det).contains("政治素质"));
		p("detail", det);
		click(det, R.id.title_ok);
		Activity score = follow();
		p("score", score);
		type(score, R.id.scoreedit, "85");
		type(score, R.id.content, "不错");
		android.view.ViewGroup idx = (android.view.ViewGroup) score.findViewById(R.id.indexcontent);
		java.util.List<android.view.View> edits = new java.util.ArrayList<>();
		collect(idx, edits);
		String[] v = { "8", "9", "17", "17", "34" };
		for (int i = 0; i < edits.size(); i++) ((android.widget.EditText) edits.get(i)).setText(v[i]);
		click(score, R.id.title_ok);
		waitFor(() -> score.isFinishing());
		shadowOf(det).receiveResult(score.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> texts(det).contains("不错"));
		p("detail2", det);
		System.out.println("STORE " + Store.all("civilquarter"));
	}

	static void collect(android.view.View v, java.util.List<android.view.View> out) {
		if (v instanceof android.widget.EditText) out.add(v);
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void r4() {
		FragmentMainActivity main0 = Civil.login("18900000002");
		Activity p0 = Civil.module(main0, "岗位说明书");
		type(p0, R.id.duty, "客户经理");
		type(p0, R.id.post, "负责客户走访");
		type(p0, R.id.target, "全年走访百户");
		click(p0, R.id.btnpost);
		Activity pl = follow();
		waitFor(() -> texts(pl).contains("全年走访百户"));
		Activity m = Civil.module(main0, "年度总结");
		waitFor(() -> texts(m).contains("全年走访百户"));
		p("year", m);
		type(m, R.id.content, "全年总结");
		click(m, R.id.btnpost);
		Activity list0 = follow();
		waitFor(() -> texts(list0).contains("全年总结"));
		Activity list = review("年度总结");
		waitFor(() -> texts(list).contains("全年总结"));
		Activity det = Civil.row(list, R.id.listView, "全年总结");
		waitFor(() -> texts(det).contains("全年总结"));
		click(det, R.id.title_ok);
		Activity score = follow();
		p("score", score);
		type(score, R.id.scoreedit, "95");
		type(score, R.id.content, "优秀");
		click(score, R.id.title_ok);
		waitFor(() -> score.isFinishing());
		shadowOf(det).receiveResult(score.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> texts(det).contains("优秀"));
		p("detail2", det);
		Activity pr = review("工作计划");
		waitFor(() -> texts(pr).contains("全年走访百户"));
		Activity pd = Civil.row(pr, R.id.listView, "全年走访百户");
		click(pd, R.id.title_ok);
		Activity ps = follow();
		p("pscore", ps);
		type(ps, R.id.content, "目标明确");
		click(ps, R.id.title_ok);
		waitFor(() -> ps.isFinishing());
		shadowOf(pd).receiveResult(ps.getIntent(), Activity.RESULT_OK, shadowOf(ps).getResultIntent());
		p("pd", pd);
		System.out.println("STORE " + Store.all("civilyear") + Store.all("civilpost"));
	}

	@Test
	public void f1() {
		FragmentMainActivity main = Civil.login("18900000001");
		Activity day = Civil.module(main, "每日记实");
		type(day, R.id.content, "走访三户");
		click(day, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("走访三户"));
		p("list", list);
		Activity det = Civil.row(list, R.id.contentList, "走访三户");
		waitFor(() -> texts(det).contains("内容"));
		p("detail", det);
		click(det, R.id.title_ok);
		Activity score = follow();
		p("score", score);
		type(score, R.id.scoreedit, "90");
		click(score, R.id.title_ok);
		waitFor(() -> score.isFinishing());
		shadowOf(det).receiveResult(score.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> texts(det).contains("90"));
		p("detail2", det);
		click(list, R.id.zhou);
		click(list, R.id.title_ok);
		Activity week = follow();
		p("week", week);
		type(week, R.id.content, "本周总结");
		click(week, R.id.btnpost);
		Activity wl = follow();
		waitFor(() -> texts(wl).contains("本周总结"));
		p("weeklist", wl);
		Activity wd = Civil.row(wl, R.id.listView, "本周总结");
		waitFor(() -> texts(wd).contains("内容"));
		p("weekdetail", wd);
		System.out.println("STORE " + Store.all("civil"));
	}

	@Test
	public void f2() {
		FragmentMainActivity main = Civil.login("18900000001");
		Activity m = Civil.module(main, "每月自查");
		p("month", m);
		type(m, R.id.content, "本月走访十户");
		type(m, R.id.task, "走访十户");
		click(m, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("本月走访十户"));
		p("list", list);
		Activity det = Civil.row(list, R.id.listView, "本月走访十户");
		waitFor(() -> texts(det).contains("走访十户"));
		p("detail", det);
		System.out.println("STORE " + Store.all("civilmonth"));
	}

	@Test
	public void f3() {
		FragmentMainActivity main = Civil.login("18900000001");
		Activity m = Civil.module(main, "季度考评");
		waitFor(() -> texts(m).contains("出勤"));
		p("quarter", m);
		type(m, R.id.content, "本季度总结");
		click(m, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("本季度总结"));
		p("list", list);
		Activity det = Civil.row(list, R.id.listView, "本季度总结");
		waitFor(() -> texts(det).contains("本季度总结"));
		p("detail", det);
		System.out.println("STORE " + Store.all("civilquarter"));
	}

	@Test
	public void f4() {
		FragmentMainActivity main = Civil.login("18900000001");
		Activity m = Civil.module(main, "年度总结");
		p("year", m);
		type(m, R.id.content, "全年总结");
		type(m, R.id.task, "全年目标");
		click(m, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("全年总结"));
		p("list", list);
		Activity det = Civil.row(list, R.id.listView, "全年总结");
		waitFor(() -> texts(det).contains("全年目标"));
		p("detail", det);
		System.out.println("STORE " + Store.all("civilyear"));
	}

	@Test
	public void f5() {
		FragmentMainActivity main = Civil.login("18900000001");
		Activity m = Civil.module(main, "岗位说明书");
		p("post", m);
		type(m, R.id.duty, "客户经理");
		type(m, R.id.post, "负责客户走访");
		type(m, R.id.target, "全年走访百户");
		click(m, R.id.btnpost);
		Activity list = follow();
		waitFor(() -> texts(list).contains("全年走访百户"));
		p("list", list);
		Activity det = Civil.row(list, R.id.listView, "全年走访百户");
		p("detail", det);
		click(det, R.id.title_ok);
		Activity ml = follow();
		p("monthlist", ml);
		click(ml, R.id.title_right);
		Activity mc = follow();
		p("monthcreate", mc);
		type(mc, R.id.target, "本月走访十户");
		click(mc, R.id.title_ok);
		waitFor(() -> mc.isFinishing());
		System.out.println("STORE " + Store.all("civilpost") + Store.all("posttarget"));
	}
}
