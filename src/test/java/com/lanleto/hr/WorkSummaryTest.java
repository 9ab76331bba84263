/*
 * Drives one day summary through three logins in turn. The worker with mobile 18900000002 creates
 * the summary and then edits it by long-pressing its row. The leader 18900000001 reaches it
 * through the leader tab and a team list, and comments on it in a dialog. The worker then opens
 * the list again. Each new screen is taken with follow() right after the tap that starts it, and
 * each finished screen is handed to Hr.back with the list. What the screens show is checked
 * against the worksum record in Store.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.plan.WorkSummaryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** A worker writes and edits a day summary; the leader finds it among his team's and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class WorkSummaryTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test; the later Store.all("worksum").get(0) relies on the summary
		// written here being the first record.
		freshServer();
	}

	@Test
	public void createEditCommentRead() {
		FragmentMainActivity main = Hr.login("18900000002");
		Activity list = Hr.module(main, "工作总结", 0);
		click(list, R.id.title_right);
		Activity create = follow();
		click(create, R.id.choosePlanType);
		assertTrue(Hr.choose("日"));
		type(create, R.id.planContent, "回访客户三家");
		click(create, R.id.title_ok);
		// The create screen finishing marks the save; the list is then polled, since the new row
		// shows only after it reloads.
		waitFor(create::isFinishing);
		Hr.back(list, create);
		AdapterView<?> sums = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> Hr.find(sums, ">回访客户三家", 0) != null);
		Hr.find(sums, ">回访客户三家", 0).performLongClick();
		assertTrue(Hr.choose("编辑"));
		Activity edit = follow();
		type(edit, R.id.planContent, "回访客户三家，签约一家");
		click(edit, R.id.tijiao_zongjie_bt);
		waitFor(edit::isFinishing);
		Hr.back(list, edit);
		assertNotNull(Hr.find(sums, ">回访客户三家，签约一家", 0));

		// From here main is the leader's home screen, while sums and list still belong to the
		// worker's screens.
		main = Hr.login("18900000001");
		click(main, R.id.guanli_lout);
		AdapterView<?> lead = (AdapterView<?>) main.findViewById(R.id.list_gongzuo);
		waitFor(() -> lead.getAdapter() != null);
		// Position 1 is the second row of the leader tab's list; the wait above makes sure an
		// adapter exists before the click.
		lead.performItemClick(null, 1, 1);
		Activity qry = follow();
		Hr.row((AdapterView<?>) qry.findViewById(R.id.list_gongzuo), "工作总结");
		Activity team = follow();
		Hr.row((AdapterView<?>) team.findViewById(R.id.listView), "李华");
		Activity detail = follow();
		assertTrue(texts(detail).contains("回访客户三家，签约一家"));
		click(detail, R.id.title_ok);
		// The title's OK button opens the comment dialog, taken here as the latest dialog, and its
		// content field is filled before submit.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.content)).setText("做得好，继续跟进");
		d.findViewById(R.id.submit).performClick();
		waitFor(() -> texts(detail).contains("做得好，继续跟进"));
		// The comment is stored on the summary itself: receivelog becomes "1" and commentinfo
		// holds the text.
		JSONObject sum = Store.all("worksum").get(0);
		assertEquals("1", sum.getString("receivelog"));
		assertEquals("做得好，继续跟进", sum.getString("commentinfo"));

		Hr.login("18900000002");
		// The list is opened directly rather than through the home grid, and it must still show
		// the edited summary.
		Activity own = open(WorkSummaryListActivity.class, null);
		assertTrue(texts(own).contains("工作总结"));
		Hr.row((AdapterView<?>) own.findViewById(R.id.listView), ">回访客户三家，签约一家");
	}
}
