package com.lanleto;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1 and A2: the start from the launcher, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** A1: the first start goes to the guide, the next to the login screen (no device bound). */
	@Test
	public void firstStartShowsGuideThenLogin() {
		open(IndexActivity.class, null);
		assertTrue(follow() instanceof WelcomeActivity);
		assertTrue(follow() instanceof GuideAty);
		open(IndexActivity.class, null);
		follow();
		assertTrue(follow() instanceof LoginActivity);
	}

	/** A2: the seeded operator logs in and reaches the main screen. */
	@Test
	public void loginReachesMainScreen() {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000001");
		type(login, R.id.password, "123456");
		click(login, R.id.login);
		assertTrue(follow() instanceof FragmentMainActivity);
		assertEquals("张明", ((SessionApplication) login.getApplication()).getOpername());
	}

	/** A2: a wrong password shows the backend's message and stays on the login screen. */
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
}
