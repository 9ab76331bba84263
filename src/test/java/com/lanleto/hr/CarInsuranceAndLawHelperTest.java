/*
 * Checks two screens against fresh server data. The "执法助手" entry is added to the home grid and
 * opened through Hr.module. It must start a WebGSZfzsAty that loads the page under the w_ip string
 * resource, and the fetched page must hold the company head-count text. The car insurance ledger
 * screen is then opened directly: it must show its "车险台账" title, and its right title button must
 * start another CarInsuranceListAc.
 */
package com.lanleto.hr;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.gs.WebGSZfzsAty;
import com.lanleto.app.picc.CarInsuranceListAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The car insurance ledger screen, and the law-enforcement helper page from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class CarInsuranceAndLawHelperTest {
	@Before
	public void setUp() throws Exception {
		// Runs before the test so it starts from the server's starting data.
		freshServer();
	}

	@Test
	public void carInsuranceListAndHelperPage() throws Exception {
		FragmentMainActivity main = loginToMain();
		Activity web = Hr.module(main, "执法助手", 0);
		assertTrue(web instanceof WebGSZfzsAty);
		// Robolectric's WebView shadow records the last URL passed to it, so the load is checked
		// without any rendering.
		String url = shadowOf((WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl();
		assertEquals(web.getString(R.string.w_ip) + "/webcontext_v2/work/ext/gs/index.html", url);
		// Reads the whole page body over a real connection and decodes it as UTF-8.
		// Try-with-resources closes the stream even when the assertion fails.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("示范科技有限公司：3人"));
		}

		Activity cars = open(CarInsuranceListAc.class, null);
		assertTrue(texts(cars).contains("车险台账"));
		click(cars, R.id.title_right);
		// Only the component class of the intent the button started is compared.
		assertEquals(CarInsuranceListAc.class.getName(), nextStarted().getComponent().getClassName());
	}
}
