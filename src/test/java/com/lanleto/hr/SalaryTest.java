/*
 * Checks pay slips through the UI against the stored wage records. The leader opens his own slip
 * from the "工资" entry, which marks wages record 7001 read. He then reaches the workers' slips
 * through the second leader entry and filters them by operator 302. Opening 李华's slip marks
 * opwages record 7101 read. Last, a slip screen is opened directly with record 7002 as its model.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.salary.SalaryDetailedAc;
import com.lanleto.app.salary.SalaryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The leader reads his pay slip, then looks up a worker's slip; opening a slip marks it read. */
@RunWith(RobolectricTestRunner.class)
public class SalaryTest {
	@Before
	public void setUp() throws Exception {
		// The test starts from fresh server data.
		freshServer();
	}

	@Test
	public void listsAndDetails() {
		FragmentMainActivity main = loginToMain();
		Activity list = Hr.module(main, "工资", 0);
		// The leader's own slip row is found by its net pay, and his own list must not show 李华.
		Hr.row((AdapterView<?>) list.findViewById(R.id.listView), "实发:6253元");
		assertFalse(texts(list).contains("李华"));
		Activity slip = follow();
		// The slip shows the deduction total and the base pay.
		assertTrue(texts(slip).contains("扣款合计:1747.0元"));
		assertTrue(texts(slip).contains("基本工资:6000元"));
		// Waits until the opened slip's record carries readflag "1".
		waitFor(() -> "1".equals(Store.get("wages", "7001").getString("readflag")));

		click(main, R.id.guanli_lout);
		AdapterView<?> lead = (AdapterView<?>) main.findViewById(R.id.list_gongzuo);
		waitFor(() -> lead.getAdapter() != null);
		// Opens the second entry of the leader list.
		lead.performItemClick(null, 1, 1);
		Activity qry = follow();
		// Taps the second "工资" row (nth 1) in the query screen.
		Hr.row((AdapterView<?>) qry.findViewById(R.id.list_gongzuo), "工资", 1);
		Activity common = follow();
		// Its own list must be in first: an answer that comes after the filtered one replaces it.
		waitFor(() -> ((AdapterView<?>) common.findViewById(R.id.listView)).getAdapter() != null);
		click(common, R.id.title_right);
		Intent cond = nextStarted();
		// The filter screen is never run; its result, operator 302, is fed straight back as
		// RESULT_OK.
		shadowOf(common).receiveResult(cond, Activity.RESULT_OK, new Intent().putExtra("operid", "302"));
		Hr.row((AdapterView<?>) common.findViewById(R.id.listView), "李华");
		Activity slip2 = follow();
		assertTrue(texts(slip2).contains("个人所得税:45元"));
		// Opening the worker's slip marks opwages record 7101 read.
		waitFor(() -> "1".equals(Store.get("opwages", "7101").getString("readflag")));

		Intent in = new Intent(RuntimeEnvironment.getApplication(), SalaryDetailedAc.class);
		// Record 7002 becomes a SalaryModel through its JSON text and is passed as the "model"
		// extra.
		in.putExtra("model", JSON.parseObject(Store.get("wages", "7002").toJSONString(), SalaryModel.class));
		assertTrue(texts(open(SalaryDetailedAc.class, in)).contains("实发:4623元"));
	}
}
