package com.lanleto;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lanleto.app.setting.IMSISetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** The first start goes to the guide, the next to the login screen (no device bound). */
	@Test
	public void firstStartShowsGuideThenLogin() {
		open(IndexActivity.class, null);
		assertTrue(follow() instanceof WelcomeActivity);
		assertTrue(follow() instanceof GuideAty);
		open(IndexActivity.class, null);
		follow();
		assertTrue(follow() instanceof LoginActivity);
	}

	/** The seeded operator logs in and reaches the main screen. */
	@Test
	public void loginReachesMainScreen() {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000001");
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		assertTrue(follow() instanceof FragmentMainActivity);
		assertEquals("张明", ((SessionApplication) login.getApplication()).getOpername());
	}

	/** A wrong password shows the backend's message and stays on the login screen. */
	@Test
	public void wrongPasswordShowsMessage() {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000001");
		type(login, R.id.password, "wrong");
		click(login, R.id.login);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(nextStarted());
	}

	/** Once the device is bound on the IMSI screen (approved at once), the next start logs in by itself. */
	@Test
	public void boundDeviceLogsInByItself() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("460001234567890");
		FragmentMainActivity main = loginToMain();
		click(main, R.id.my_lout);
		click(main, R.id.imsiset_relout);
		Activity imsi = follow();
		assertTrue(imsi instanceof IMSISetActivity);
		button(imsi.getWindow().getDecorView(), "提交").performClick();
		waitFor(() -> "提交成功，等待网管审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("460001234567890", server.Store.get("oper", "301").getString("imsi"));

		open(IndexActivity.class, null);
		assertTrue(follow() instanceof WelcomeActivity);
		assertTrue(follow() instanceof FragmentMainActivity);
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}
}
