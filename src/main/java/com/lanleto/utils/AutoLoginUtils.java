package com.lanleto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.bean.DFAutoLogin;

/**
 * Keeps the login form (user, typed password) with the remember-password and auto-login flags.
 */
public class AutoLoginUtils {

	private static final String PREFS = "df_auto_login";

	public static void saveUserAutoLogin(Context context, String username, String autologin,
			String rempwd, String orapwd, String companyid, String logintype) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("username", username).putString("autologin", autologin)
				.putString("rempwd", rempwd).putString("orapwd", orapwd)
				.putString("companyid", companyid).putString("logintype", logintype).commit();
	}

	/** The stored login form, or null when none was saved. */
	public static DFAutoLogin qryUserPwd(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains("username")) {
			return null;
		}
		DFAutoLogin vo = new DFAutoLogin();
		vo.username = sp.getString("username", "");
		vo.autologin = sp.getString("autologin", "0");
		vo.rempwd = sp.getString("rempwd", "0");
		vo.orapwd = sp.getString("orapwd", "");
		vo.companyid = sp.getString("companyid", "");
		vo.logintype = sp.getString("logintype", "");
		return vo;
	}
}
