package com.lanleto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.bean.DFUserPwd;

/**
 * Keeps the logged-in user's mobile number and server password for background work.
 */
public class UserPwdUtils {

	private static final String PREFS = "df_user_pwd";

	public static void saveUserPwd(Context context, String username, String pwd) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("username", username).putString("pwd", pwd).commit();
	}

	/** The stored login, or null when none was saved. */
	public static DFUserPwd qryUserPwd(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains("username")) {
			return null;
		}
		DFUserPwd vo = new DFUserPwd();
		vo.username = sp.getString("username", "");
		vo.pwd = sp.getString("pwd", "");
		return vo;
	}
}
