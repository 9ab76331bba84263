package com.lanleto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.bean.Contact;

/**
 * 记录每个登录账号最近一次通讯录同步的时间
 */
public class ContactDBUtils {
	private static final String PREF_NAME = "contact_sync";

	/** 查询账号的同步记录，没有同步过时返回 null */
	public static Contact qry(Context context, String username) {
		String lastmodtime = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(username, null);
		if (lastmodtime == null) {
			return null;
		}
		Contact contact = new Contact();
		contact.lastmodtime = lastmodtime;
		return contact;
	}

	/** 以当前时间（yyyyMMddHHmmss）记下账号的同步 */
	public static void save(Context context, String username) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(username, DateUtils.nowDateTime()).commit();
	}
}
