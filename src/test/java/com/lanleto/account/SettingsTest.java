/*
 * Drives the settings screens reached from the main activity's my_lout tab under Robolectric,
 * against a backend whose records the tests read through Store. Each test starts from a fresh
 * server, logs in, opens a screen by clicking rows or by starting it directly, and acts on its
 * widgets. It then checks what was persisted (shared preferences, the chat SDK model, Store
 * records) and which screen was started next. Store.get("oper", "301") is the logged-in operator's
 * record, so the IMSI and the network-office password are read back from it.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;
import com.lanleto.app.setting.ExitFromSettingActivity;
import com.lanleto.app.setting.IMSISetActivity;
import com.lanleto.app.setting.LoginSetActivity;
import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.app.setting.RecommendShareCodeActivity;
import com.lanleto.app.setting.RecommendShareMainActivity;
import com.lanleto.app.setting.SystemSettingDisturbActivity;
import com.lanleto.app.setting.SystemSettingMessageNotificationActivity;
import com.lanleto.utils.AutoLoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Store;

/** The settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Runs before every test so that records one test writes, such as imsi or mobilepwd on
	 * operator 301, do not leak into the next.
	 */
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	/** Login and notification switches are kept; binding the device asks the backend, which binds it. */
	@Test
	public void switchesAndDeviceBinding() {
		FragmentMainActivity main = loginToMain();
		// Acc.row clicks the my_lout tab and then the denglu row, and returns the activity that
		// click started; the next line checks its type.
		Activity set = Acc.row(main, R.id.my_lout, R.id.denglu);
		assertTrue(set instanceof LoginSetActivity);
		((CompoundButton) set.findViewById(R.id.autologin_set_img)).setChecked(true);
		((CompoundButton) set.findViewById(R.id.qidongye_set_img)).setChecked(false);
		// The switch must write through at once, since the stored login record is read straight
		// after: auto-login on is kept as "1", and the launch-page switch turned off is kept as
		// "0" under com.isqidong in ISQIDONG.
		assertEquals("1", AutoLoginUtils.qryUserPwd(set).autologin);
		assertEquals("0", set.getSharedPreferences("ISQIDONG", Context.MODE_PRIVATE).getString("com.isqidong", ""));
		// A second, newly opened LoginSetActivity shows the switch on, so the state is reloaded
		// from storage rather than held by the first screen.
		assertTrue(((CompoundButton) open(LoginSetActivity.class, null).findViewById(R.id.autologin_set_img)).isChecked());

		Activity msg = Acc.row(main, R.id.my_lout, R.id.xiaoxitixing_relout);
		assertTrue(msg instanceof SystemSettingMessageNotificationActivity);
		((CompoundButton) msg.findViewById(R.id.new_message_notification_sound)).setChecked(false);
		// The sound switch is kept in the chat SDK's settings model rather than on the screen, so
		// it is read back through HXSDKHelper.
		assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgSound());
		// The do-not-disturb screen is only checked to open without finishing itself at once.
		assertFalse(open(SystemSettingDisturbActivity.class, null).isFinishing());

		Activity imsi = Acc.row(main, R.id.my_lout, R.id.imsiset_relout);
		assertTrue(imsi instanceof IMSISetActivity);
		TelephonyManager tm = (TelephonyManager) imsi.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM has to be ready and carry a subscriber id before save runs; the id set here is
		// the value expected as imsi on operator 301 once the success toast has shown.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("460001234567890");
		((IMSISetActivity) imsi).save(null);
		Acc.toast("提交成功，等待网管审核");
		assertEquals("460001234567890", Store.get("oper", "301").getString("imsi"));
	}

	/** The network-office password (its row shows only in other deployments) is read and saved. */
	@Test
	public void networkOfficePassword() {
		// No row leads to this screen here, so the test seeds the current password on operator 301
		// and starts NetworkOfficePwdSetActivity itself.
		loginToMain();
		Store.get("oper", "301").put("mobilepwd", "111111");
		// With the first extra set to "true", the last assertion expects saving to go on to
		// FragmentMainActivity.
		Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NetworkOfficePwdSetActivity.class).putExtra("first", "true");
		Activity a = open(NetworkOfficePwdSetActivity.class, in);
		EditText pwd = (EditText) a.findViewById(R.id.mobilepwd);
		// The field is filled from the backend asynchronously, so the test waits for the seeded
		// 111111 before overwriting it; typing earlier could be replaced by the load.
		waitFor(() -> "111111".equals(pwd.getText().toString()));
		pwd.setText("551234");
		click(a, R.id.baocun_bt);
		Acc.toast("网厅密码设置成功");
		assertEquals("551234", Store.get("oper", "301").getString("mobilepwd"));
		assertTrue(follow() instanceof FragmentMainActivity);
	}

	/** Sharing: the QR picture comes from the backend, the SMS carries the download address. */
	@Test
	public void recommendShare() throws Exception {
		FragmentMainActivity main = loginToMain();
		click(main, R.id.faxian_lout);
		ListView rows = (ListView) main.findViewById(R.id.list_faxian);
		// Position 1 with id 1 is the second row of the discovery list; no row view is passed.
		rows.performItemClick(null, 1, 1);
		Activity share = follow();
		assertTrue(share instanceof RecommendShareMainActivity);
		// The QR picture is loaded from the backend in the background, so the SMS step waits until
		// the ImageView has a drawable.
		waitFor(() -> ((ImageView) share.findViewById(R.id.load_img)).getDrawable() != null);
		type(share, R.id.duanxinhaoma_et, "13800000009");
		click(share, R.id.fenxiang_bt);
		Acc.toast("推荐短信已发送");
		// The sent message is read from the shadow of the default-subscription SmsManager, and the
		// text arrives split into multipart parts that are joined back before the URL is searched
		// for.
		SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId());
		assertEquals("13800000009", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
		// The expected download address is sharedownurl on the first version record in Store.
		String url = Store.all("version").get(0).getString("sharedownurl");
		assertTrue(String.join("", shadowOf(sms).getLastSentMultipartTextMessageParams().getParts()).contains(url));

		Activity code = open(RecommendShareCodeActivity.class, null);
		WebView web = (WebView) code.findViewById(R.id.shareView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The WebView's last loaded URL is fetched for real with openStream, so it must point at a
		// reachable page; its body is decoded as UTF-8 and has to contain the same download
		// address.
		try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(url));
		}
	}

	/** Exit: logging out closes the open screens and shows the login screen without auto-login. */
	@Test
	public void exitToLogin() {
		FragmentMainActivity main = loginToMain();
		// The personal-info screen is opened first only so that a second open screen exists for
		// the logout to close.
		Activity info = Acc.row(main, R.id.my_lout, R.id.gerenxinxi_relout);
		Activity exit = Acc.row(main, R.id.my_lout, R.id.loginout_bt);
		assertTrue(exit instanceof ExitFromSettingActivity);
		click(exit, R.id.exit_relogin);
		// nextStarted yields the intent rather than an activity, so the login screen is checked by
		// class name and its login extra.
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("true", next.getStringExtra("login"));
		// The screen opened before the exit screen must finish too, not only the one where logout
		// was clicked.
		assertTrue(info.isFinishing());
		assertTrue(exit.isFinishing());
	}
}
