/*
 * Adds entries to three ledgers through the UI and reads them back. Entries in the work and sales
 * ledgers are each opened from the home grid, filled and saved. A row with the typed figures is
 * then opened to check its detail. A sales summary is posted from a popup on the second tab and
 * then found in that tab's list. Last, the sales list's add button is checked, and a sales main
 * screen is built and destroyed while operator 301's password no longer matches.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.ccb.CCBSellAddAc;
import com.lanleto.app.ccb.CCBSellListAc;
import com.lanleto.app.ccb.CCBSellMainAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Answer;
import server.Store;

/** A work ledger entry, a sales ledger entry and a sales summary, each added, listed and shown. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
	@Before
	public void setUp() throws Exception {
		// The test starts from fresh server data.
		freshServer();
	}

	@Test
	public void workSalesAndSummary() {
		FragmentMainActivity main = loginToMain();
		Activity work = Hr.module(main, "工作台帐", 0);
		click(work, R.id.title_right);
		Activity add = follow();
		type(add, R.id.saveedit, "120");
		type(add, R.id.licaedit, "30");
		type(add, R.id.desc, "走访客户三家");
		click(add, R.id.title_ok);
		waitFor(add::isFinishing);
		Hr.back(work, add);
		// The row is matched by the amount text exactly as the list lays it out, spaces included.
		Hr.row((AdapterView<?>) work.findViewById(R.id.listView), "存   款   120 万元");
		Activity detail = follow();
		assertTrue(texts(detail).contains("理财产品   30 万元"));
		assertTrue(texts(detail).contains("走访客户三家"));

		Activity sell = Hr.module(main, "营销台帐", 0);
		click(sell, R.id.title_right);
		Activity sellAdd = follow();
		type(sellAdd, R.id.nameedit, "陈七");
		type(sellAdd, R.id.saveedit, "50");
		type(sellAdd, R.id.xykedit, "2");
		click(sellAdd, R.id.title_ok);
		waitFor(sellAdd::isFinishing);
		Hr.back(sell, sellAdd);
		// The typed name is stored as wopername on the ccbsell record.
		assertEquals("陈七", Store.all("ccbsell").get(0).getString("wopername"));
		Hr.row((AdapterView<?>) sell.findViewById(R.id.listView), "存款: 50 万元");
		assertTrue(texts(follow()).contains("信用卡   2 张"));

		// After switching to the second tab, the title button's popup views are found through
		// Hr.shown, in the newest shown window.
		click(sell, R.id.tv_guid2);
		click(sell, R.id.title_right);
		((EditText) Hr.shown(R.id.content)).setText("本周营销活动两场");
		Hr.shown(R.id.post).performClick();
		// Waits until the server holds exactly one summary.
		waitFor(() -> Store.all("ccbsummary").size() == 1);
		ViewPager pages = (ViewPager) sell.findViewById(R.id.viewpager);
		// The summary list sits in the pager's second child.
		AdapterView<?> sums = (AdapterView<?>) pages.getChildAt(1).findViewById(R.id.listView);
		waitFor(() -> Hr.find(sums, "本周营销活动两场", 0) != null);

		Activity list = open(CCBSellListAc.class, null);
		click(list, R.id.title_right);
		assertEquals(CCBSellAddAc.class.getName(), nextStarted().getComponent().getClassName());

		// Refusals that come after the sales screen closed find no screen to fill.
		Store.modify("oper", "301", Answer.map("password", "654321"));
		Robolectric.buildActivity(CCBSellMainAc.class).setup().pause().stop().destroy();
		// Waits a fixed two seconds of wall-clock time so the late answers can arrive; the test
		// fails only if something throws meanwhile.
		long answered = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > answered);
	}
}
