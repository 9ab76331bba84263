/*
 * Walks the post instruction through its screens: an operator writes one, adds a month target to
 * it and edits that target to partly finished with a reason and a duty. It then checks that the
 * month self-check and year summary forms start from these targets and that editing a back-dated
 * plan keeps its year. Finally the leader comments on the plan from the approvals, and a search
 * for an earlier period from the query entry leaves the plan out. Store is read and changed
 * directly to set up and check what the screens cannot show.
 */
package com.lanleto.civil;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Answer;
import server.Store;

/** Post instructions and their month targets, the leader's comment, and the search. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void postInstructionAndMonthTargetsAreKept() {
		// The main screen is kept so that more modules can be opened later in the same session.
		FragmentMainActivity mine = Civil.login("18900000002");
		Activity add = Civil.module(mine, "岗位说明书");
		type(add, R.id.duty, "客户经理");
		type(add, R.id.post, "负责客户走访");
		type(add, R.id.target, "全年走访百户");
		click(add, R.id.btnpost);
		Activity post = Civil.row(follow(), R.id.listView, "全年走访百户");
		assertTrue(texts(post).contains("负责客户走访"));
		// title_ok on the post's detail opens its month targets, and title_right there opens the
		// add form.
		click(post, R.id.title_ok);
		Activity months = follow();
		click(months, R.id.title_right);
		Activity addMonth = follow();
		type(addMonth, R.id.target, "本月走访十户");
		click(addMonth, R.id.title_ok);
		// Handing the add form's result back is what makes the month list reload with the new
		// target.
		Civil.back(addMonth, months);

		// A month target is finished in part: its state, the reason and the duty are kept.
		Civil.cell(months.findViewById(R.id.listView), "本月走访十户").performLongClick();
		// The long press opens a menu dialog, and Civil.choose taps its entry by text.
		Civil.choose("编辑");
		Activity edit = follow();
		waitFor(() -> edit.findViewById(R.id.choosestatus).isShown());
		click(edit, R.id.choosestatus);
		Civil.choose("部分完成");
		type(edit, R.id.undone, "两户不在家");
		click(edit, R.id.dutybeongchoose);
		Civil.choose("次要责任");
		click(edit, R.id.title_ok);
		Civil.back(edit, months);
		// The row is found by its state text, which shows that 部分完成 was saved.
		Activity month = Civil.row(months, R.id.listView, "部分完成");
		assertTrue(texts(month).contains("未完成说明 : 两户不在家"));

		// The month self-check and the year summary start from these targets.
		Activity check = Civil.module(mine, "每月自查");
		// The self-check's task field is prefilled with the month target just added, and the year
		// summary's with the year target.
		waitFor(() -> "本月走访十户".equals(((EditText) check.findViewById(R.id.task)).getText().toString()));
		Activity year = Civil.module(mine, "年度总结");
		waitFor(() -> "全年走访百户".equals(((EditText) year.findViewById(R.id.task)).getText().toString()));

		// A plan of an earlier year keeps its year when it is edited.
		String planId = Store.one("civilpost", "yeartarget", "全年走访百户").getString("id");
		// The plan is moved to 2020 directly in the store, so the edit below has to carry its year
		// and not the current one.
		Store.modify("civilpost", planId, Answer.map("dyear", "2020"));
		// btnsearch on the still-open add form opens the list of plans.
		click(add, R.id.btnsearch);
		Activity plans = follow();
		waitFor(() -> texts(plans).contains("全年走访百户"));
		Civil.cell(plans.findViewById(R.id.listView), "全年走访百户").performLongClick();
		Civil.choose("编辑");
		Activity change = follow();
		type(change, R.id.duty, "客户主管");
		click(change, R.id.btnpost);
		follow();
		assertEquals("客户主管", Store.get("civilpost", planId).getString("post"));
		// The post field changed, but dyear stayed at 2020.
		assertEquals("2020", Store.get("civilpost", planId).getString("dyear"));

		FragmentMainActivity main = Civil.login("18900000001");
		Activity review = Civil.row(Civil.leader(main, 0, "工作计划"), R.id.listView, "全年走访百户");
		click(review, R.id.title_ok);
		Activity lead = follow();
		type(lead, R.id.content, "目标明确");
		click(lead, R.id.title_ok);
		Civil.back(lead, review);
		assertTrue(texts(review).contains("目标明确"));
		JSONObject target = Store.find("posttarget", "targettext", "本月走访十户").get(0);
		assertEquals("次要责任", target.getString("dutytypename"));
		assertEquals("目标明确", Store.find("civilpost", "yeartarget", "全年走访百户").get(0).getString("leadevaluate"));

		// Position 1 of the leader tab is the query entry.
		Activity found = Civil.leader(main, 1, "工作计划");
		waitFor(() -> texts(found).contains("全年走访百户"));
		click(found, R.id.title_right);
		Activity search = follow();
		// backDate then title_ok searches an earlier period, and the plan row must then drop out
		// of the list.
		click(search, R.id.backDate);
		click(search, R.id.title_ok);
		Civil.back(search, found);
		waitFor(() -> !texts(found).contains("全年走访百户"));
	}
}
