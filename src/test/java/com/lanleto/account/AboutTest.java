/*
 * Robolectric tests that log in, open the about, common-questions and app-center screens from the
 * account and Find tabs, and drive the new-version check by editing the version record in Store.
 * setUp resets the backend data before each test. Web pages are checked by fetching the URL the
 * WebView last loaded, and download choices by reading the ACTION_VIEW intent the app starts after
 * a dialog's positive button.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.NormalQuestionAc;
import com.lanleto.R;
import com.lanleto.app.about.AboutUsActivity;
import com.lanleto.app.center.AppCenterAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Answer;
import server.Store;

/** About, common questions, the app center and the check for a new version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The about and question pages come from the backend; the app center offers the download page. */
	@Test
	public void aboutQuestionsAndAppCenter() throws Exception {
		FragmentMainActivity main = loginToMain();
		Activity about = Acc.row(main, R.id.my_lout, R.id.guanyu_relout);
		assertTrue(about instanceof AboutUsActivity);
		assertTrue(texts(about).contains("当前版本  :1.0.1"));
		// The shadow WebView only records the URL it was given, so page fetches that URL itself to
		// get the text.
		String page = page(about, R.id.aboutus);
		assertTrue(page.contains("示范科技有限公司") && page.contains("版本 1.0"));

		// Row 3 of the Find tab's list opens the common questions and row 4 the app center, as the
		// type checks below confirm.
		Activity questions = find(main, 3);
		assertTrue(questions instanceof NormalQuestionAc);
		assertTrue(page(questions, R.id.mywebview).contains(Store.get("question", "1").getString("title")));

		Activity center = find(main, 4);
		assertTrue(center instanceof AppCenterAc);
		click(center, R.id.three);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper once so the intent started by the button's handler is recorded
		// before nextStarted reads it.
		waitFor(() -> true);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://3d.gongyeyun.com/android.aspx", view.getDataString());
	}

	/** The check offers a version newer than the installed one, and says so when there is none. */
	@Test
	public void checkNewVersion() {
		FragmentMainActivity main = loginToMain();
		// Raising vercode to 2 makes the backend report a newer build, so the check offers version
		// 1.1 and its download URL.
		Store.all("version").get(0).putAll(Answer.map("vercode", "2", "vername", "1.1", "downurl", "http://127.0.0.1:18080/office-1.1.apk"));
		click(main, R.id.my_lout);
		click(main, R.id.jianchagengxin_relout);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1，是否下载更新？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("http://127.0.0.1:18080/office-1.1.apk", nextStarted().getDataString());

		// With vercode back at 1 nothing newer is reported and the check says the app is up to
		// date.
		Store.all("version").get(0).put("vercode", "1");
		click(main, R.id.jianchagengxin_relout);
		// Comparing against d waits for a second dialog, since the first stays the latest until
		// the new check shows its own.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Taps the row of the Find tab and opens what it starts. */
	private static Activity find(FragmentMainActivity main, int row) {
		click(main, R.id.faxian_lout);
		((ListView) main.findViewById(R.id.list_faxian)).performItemClick(null, row, row);
		return follow();
	}

	/** The page that the screen's web view loaded, fetched from where it points. */
	private static String page(Activity a, int id) throws Exception {
		WebView web = (WebView) a.findViewById(id);
		// The URL is set only after the screen starts loading, so the wait keeps the fetch from
		// reading null.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
