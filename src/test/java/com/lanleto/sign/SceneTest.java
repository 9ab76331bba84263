/*
 * Checks the monthly not-at-scene (非现场) targets in three views: the operator's own web page, the
 * leader's totals list and the detail list per operator. page downloads the URL the WebView last
 * loaded and collapses every run of tags into one '|', so cells read as |name|done/total|.
 * tapCustomer calls the page's JavaScript interface by reflection, as the page script would. MONTH
 * is the current yyyyMM, and NAMES turns its month number into the title text.
 */
package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.scene.NotAtSceneDetailedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Store;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The monthly visit and call targets per customer (not at the scene), as web page, list and detail. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	static final String MONTH = Sign.today("yyyyMM");
	static final String[] NAMES = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	@Before
	public void setUp() throws Exception {
		freshServer();
		// Set after freshServer so each test sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The page the web view of the screen loaded, as the stand-in serves it. */
	static String page(Activity a) throws Exception {
		String url = shadowOf((WebView) a.findViewById(R.id.mywebview)).getLastLoadedUrl();
		// A raw space is not valid in a request URL, so each is escaped before the stream opens.
		try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
			// A run of tags such as </td><td> becomes one '|', so a table row reads like
			// |王经理|0/2|0/2|, the form the tests search for.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(<[^>]+>)+", "|");
		}
	}

	/** Taps the customer link of the page (its script calls demo.clickZouOnAndroid). */
	static void tapCustomer(Activity a, String customid, String name) throws Exception {
		Object demo = shadowOf((WebView) a.findViewById(R.id.mywebview)).getJavascriptInterface("demo");
		// getMethod finds only public methods; setAccessible lets the call through when the
		// declaring class itself is not public.
		Method m = demo.getClass().getMethod("clickZouOnAndroid", String.class, String.class);
		m.setAccessible(true);
		m.invoke(demo, customid, name);
	}

	/** The own month page by customer and company; visiting a customer from it counts as done. */
	@Test
	public void ownMonthPageAndVisitFromIt() throws Exception {
		FragmentMainActivity main = loginToMain();
		Activity web = Sign.module(main, "非现场");
		// The month number picks the title; for example, MONTH ending in 03 gives index 2, 三月.
		assertEquals("张明" + NAMES[Integer.parseInt(MONTH.substring(4)) - 1] + "情况", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
		assertTrue(shadowOf((WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl()
				.endsWith("/http_notatcence?LoginOperID=301&CompanyID=101&OperID=301&Month=" + MONTH));
		// Rows are per customer contact at first; filter switches to rows per company, and both
		// start with nothing done.
		assertTrue(page(web).contains("|王经理|0/2|0/2|"));
		click(web, R.id.filter);
		assertTrue(page(web).contains("|杭州丰源贸易有限公司|0/2|0/2|"));

		tapCustomer(web, "1101", "王经理");
		Activity map = follow();
		assertEquals("签到：王经理", ((TextView) map.findViewById(R.id.title_bean)).getText().toString());
		Sign.at(30.2745, 120.1556, "文三路92号");
		click(map, R.id.in);
		Activity add = follow();
		assertTrue(texts(add).contains("王经理"));
		waitFor(() -> ((Spinner) add.findViewById(R.id.signtype)).getAdapter() != null);
		// The add screen saves only after its sign-type spinner has an adapter, hence the wait
		// above.
		click(add, R.id.title_ok);
		follow();
		assertEquals("1101", Store.all("opersign").get(0).getString("customid"));
		// The record carries customer 1101, and the reloaded page now counts one visit done, 1/2.
		assertTrue(page(web).contains("|杭州丰源贸易有限公司|1/2|0/2|"));

		click(web, R.id.title_right);
		Activity qry = follow();
		// Querying 2026-01 opens a new page for January, whose title and counts are its own.
		type(qry, R.id.opercheckwork_condi_fromdate_cont, "2026-01");
		click(qry, R.id.title_ok);
		Sign.back(web, qry);
		Activity jan = follow();
		assertEquals("张明一月情况", ((TextView) jan.findViewById(R.id.title_text)).getText().toString());
		assertTrue(page(jan).contains("|王经理|0/2|0/2|"));
	}

	/** The leader's list of his people's totals, narrowed by department, and one operator's page. */
	@Test
	public void leaderListQueryAndOperatorsPage() throws Exception {
		// Links operator 302 to customer 1102, which adds that customer's targets to 李华's totals.
		Store.add("custrel", server.Answer.map("operid", "302", "customid", "1102"));
		Activity list = Sign.qry(loginToMain(), "非现场");
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		assertEquals("李华\n销售部\n走访\n总量 : 6\n完成 : 0\n剩余 : 6\n电话\n总量 : 9\n完成 : 1\n剩余 : 8\n", texts(Sign.row(rows, "李华")));
		Sign.row(rows, "张明");
		Sign.row(rows, "王强");
		click(list, R.id.title_right);
		Activity qry = follow();
		waitFor(() -> ((Spinner) qry.findViewById(R.id.opercheckwork_condi_downoper_sel)).getAdapter() != null);
		click(qry, R.id.choosedept);
		Sign.choose("销售部");
		type(qry, R.id.opercheckwork_condi_fromdate_cont, Sign.today("yyyy-MM"));
		click(qry, R.id.title_ok);
		Sign.back(list, qry);
		// Narrowing to 销售部 leaves two of the three operators.
		waitFor(() -> Sign.count(rows) == 2);
		Sign.tap(rows, "李华");
		Activity web = follow();
		// On another operator's page the title's right button is hidden.
		assertEquals(View.INVISIBLE, web.findViewById(R.id.title_right).getVisibility());
		assertTrue(page(web).contains("|王经理|0/4|0/6|"));
		assertTrue(page(web).contains("|陈总|0/2|1/3|"));
	}

	/** The detail screen (nothing starts it) shows one operator's targets, with a visit button on his own. */
	@Test
	public void detailOfAnOperatorsTargets() {
		loginToMain();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NotAtSceneDetailedActivity.class);
		in.putExtra("operid", "301").putExtra("operName", "张明").putExtra("month", MONTH);
		Activity a = open(NotAtSceneDetailedActivity.class, in);
		AdapterView<?> rows = (AdapterView<?>) a.findViewById(R.id.listviewDetail);
		View row = Sign.row(rows, "王经理");
		// Each row shows visits and calls with total, done, remaining and percent; btnZou starts a
		// visit carrying the customer as scenecustomid.
		assertEquals("王经理\n走访\n杭州丰源贸易有限公司\n重要客户\n走访\n总量(2)\n完成(0)\n剩余(2)\n0%\n电话\n总量(2)\n完成(0)\n剩余(2)\n0%\n", texts(row));
		row.findViewById(R.id.btnZou).performClick();
		Intent visit = nextStarted();
		assertEquals("1101", visit.getStringExtra("scenecustomid"));

		// A row view reused for a target with more visits done than the earlier row's total shows them all.
		for (int i = 0; i < 3; i++) {
			// Three visits by 302 to 1101 today, more than the earlier row's total.
			Store.add("opersign", server.Answer.map("operid", "302", "customid", "1101", "signdate", Sign.today("yyyyMMdd")));
		}
		Activity his = open(NotAtSceneDetailedActivity.class, in.putExtra("operid", "302").putExtra("operName", "李华"));
		AdapterView<?> hisRows = (AdapterView<?>) his.findViewById(R.id.listviewDetail);
		View reused = Sign.row(hisRows, "陈总");
		// Sign.row tags each returned view with its position; that position rebinds the 王经理 item
		// into the 陈总 row's view.
		int at = (Integer) Sign.row(hisRows, "王经理").getTag(R.id.tag_common_id);
		hisRows.getAdapter().getView(at, reused, hisRows);
		// A SeekBar clamps progress to its maximum, so a progress of 3 shows only if the reused
		// bar's maximum was raised.
		assertEquals(3, ((SeekBar) reused.findViewById(R.id.zouSeek)).getProgress());
	}
}
