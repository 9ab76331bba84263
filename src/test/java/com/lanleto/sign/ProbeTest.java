package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	@Test
	public void probe() {
		FragmentMainActivity main = loginToMain();
		Activity a = openModule(main, "考勤");
		waitFor(() -> texts(a).contains("正常班"));
		Sign.at(30.1875, 120.1653, "示范路1号");
		click(a, R.id.chooseLocate);
		Sign.choose("公司总部");
		click(a, R.id.am_sign_btn);
		waitFor(() -> a.findViewById(R.id.am_arrive_time).getVisibility() == 0);
		System.out.println("TEXTS1\n" + texts(a));
		System.out.println("STORE " + server.Store.all("chkwork"));
		click(a, R.id.pm_sign_btn);
		waitFor(() -> a.findViewById(R.id.pm_arrive_time).getVisibility() == 0);
		System.out.println("TEXTS2\n" + texts(a));
		System.out.println("STORE " + server.Store.all("chkwork"));
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
	}
}
