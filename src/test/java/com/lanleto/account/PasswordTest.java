/*
 * Drives the password screens against a backend that freshServer sets up before each test. It
 * covers three paths: changing the password from the main screen's My tab, refusing a wrong old
 * password, and resetting a forgotten one from the login screen through the phone and code
 * screens. Each test checks both what the app shows and what Store holds afterward for operator
 * 301 or 302. Success is shown by a toast or by the activity started next.
 */
package com.lanleto.account;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanleto.FragmentMainActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;
import com.lanleto.app.oper.PersonInfoQryActivity;
import com.lanleto.app.oper.pwd.PhoneActivity;
import com.lanleto.app.oper.pwd.PwdActivity;
import com.lanleto.app.oper.pwd.PwdModActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import server.Store;

/** Changing the password, and a forgotten one reset by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test begins from the state freshServer gives, in which
		// operator 301's old password is the 123456 typed below.
		freshServer();
	}

	/** The changed password is kept; the session goes on working and the next login takes it. */
	@Test
	public void changePassword() {
		FragmentMainActivity main = loginToMain();
		Activity mod = Acc.row(main, R.id.my_lout, R.id.xiugaimima_relout);
		assertTrue(mod instanceof PwdModActivity);
		type(mod, R.id.textoldpwd, "123456");
		type(mod, R.id.textnewpwd, "654321");
		type(mod, R.id.textnewpwd2, "654321");
		click(mod, R.id.button1);
		Acc.toast("成功修改您的登陆密码");
		// The backend record must hold the new password, not only the toast claim it.
		assertEquals("654321", Store.get("oper", "301").getString("password"));
		// Opening the look-up screen and waiting for its spinner to be filled shows that a call
		// under the session already held still gets an answer after the change.
		PersonInfoQryActivity q = open(PersonInfoQryActivity.class, null);
		Spinner sex = (Spinner) q.findViewById(R.id.person_sex);
		waitFor(() -> sex.getAdapter() != null);
		// A fresh login with the new password must reach the main screen.
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000001");
		type(login, R.id.password, "654321");
		click(login, R.id.login);
		assertTrue(follow() instanceof FragmentMainActivity);
	}

	/** A wrong old password is refused with the backend's message and nothing changes. */
	@Test
	public void wrongOldPasswordRefused() {
		FragmentMainActivity main = loginToMain();
		Activity mod = Acc.row(main, R.id.my_lout, R.id.xiugaimima_relout);
		type(mod, R.id.textoldpwd, "000000");
		type(mod, R.id.textnewpwd, "654321");
		type(mod, R.id.textnewpwd2, "654321");
		click(mod, R.id.button1);
		Acc.toast("原密码错误");
		// The record still holds 123456, so the refusal left it untouched.
		assertEquals("123456", Store.get("oper", "301").getString("password"));
	}

	/** Forgotten password: a code by SMS, then a new password by SMS that logs in. */
	@Test
	public void forgottenPasswordResetBySms() {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, "18900000002");
		click(login, R.id.forgetBtnLayout);
		Activity phone = follow();
		assertTrue(phone instanceof PhoneActivity);
		// The phone screen is prefilled from the username typed on the login screen before the
		// forgotten tap.
		assertEquals("18900000002", ((EditText) phone.findViewById(R.id.textnativephone)).getText().toString());
		click(phone, R.id.title_ok);
		Activity pwd = follow();
		assertTrue(pwd instanceof PwdActivity);
		// The code is read from the smscode record the backend kept for this number, as a user
		// would read it from the SMS.
		type(pwd, R.id.pwd_validate, Store.one("smscode", "mobileno", "18900000002").getString("code"));
		click(pwd, R.id.title_ok);
		Activity relogin = follow();
		assertTrue(relogin instanceof LoginActivity);
		List<JSONObject> sms = Store.find("sms", "mobileno", "18900000002");
		// The newest SMS to the number carries the new password, and stripping every non-digit
		// leaves only that, so the message text must hold no other digits.
		String newPwd = sms.get(sms.size() - 1).getString("content").replaceAll("\\D", "");
		// The digits must equal what the backend now stores for operator 302, and the login below
		// must accept them.
		assertEquals(Store.get("oper", "302").getString("password"), newPwd);
		type(relogin, R.id.username, "18900000002");
		type(relogin, R.id.password, newPwd);
		click(relogin, R.id.login);
		assertTrue(follow() instanceof FragmentMainActivity);
	}
}
