/*
 * Sends a question from the find tab and checks it is stored under operator 301. An answer is then
 * written straight into Store, and the list is reopened to show it. Last, the question is deleted
 * without a network.
 */
package com.lanleto.custom;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.qa.QAListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Answer;
import server.Store;

/** Questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** A question sent from the find tab is kept and listed; the company's answer shows once given. */
	@Test
	public void askQuestionThenSeeAnswer() {
		Activity qa = Ui.tabEntry(loginToMain(), R.id.faxian_lout, R.id.list_faxian, "意见反馈");
		click(qa, R.id.sendmsgbtn);
		Activity add = follow();
		Ui.typeInto(add, R.id.et, "考勤能否支持补签？");
		click(add, R.id.title_add_layout);
		Activity list = follow();
		assertTrue(list instanceof QAListActivity);
		Ui.waitShown(list, "考勤能否支持补签？");
		JSONObject q = Store.one("qa", "question", "考勤能否支持补签？");
		assertEquals("301", q.getString("operid"));

		// Sets qstatus to 1 with the answer and its time, in place of an answer given on the
		// server.
		Store.modify("qa", q.getString("id"), Answer.map("qstatus", "1", "answer", "可以，请用补打卡。", "atime", Store.now()));
		// Reopening the list from the first screen loads it again, so it picks up the answer.
		click(qa, R.id.title_ok);
		Activity again = follow();
		Ui.waitShown(again, "可以，请用补打卡。");

		Ui.deleteOffline(again, R.id.listview, "考勤能否支持补签？", R.id.delbtn, "删除此条反馈信息");
	}
}
