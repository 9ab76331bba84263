package com.lanleto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between runs, one key per getX/saveX pair. The cached server lists are
 * JSON texts and read "{}" until first saved.
 */
public class DFPreferenceUtils {

	private static final String PREFS = "df_preference";
	private static final String EMPTY_JSON = "{}";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	private static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveActivePosOpen(Context context, boolean open) {
		prefs(context).edit().putBoolean("activeposopen", open).commit();
	}

	/** The login reply, which holds the home menu names (desktopnamelist). */
	public static String getMenuActionData(Context context) {
		return get(context, "menuactiondata", EMPTY_JSON);
	}

	public static void saveMenuActionData(Context context, String json) {
		save(context, "menuactiondata", json);
	}

	/** Time of the newest work-circle post seen, asked with "checknew". */
	public static String getLastNewTime(Context context) {
		return get(context, "lastnewtime", "");
	}

	public static void saveLastNewTime(Context context, String time) {
		save(context, "lastnewtime", time);
	}

	/** The last list reply, whose option lists the apply screens reuse. */
	public static String getTravelWorkBook(Context context) {
		return get(context, "travelworkbook", "");
	}

	public static void saveTravelWorkBook(Context context, String xml) {
		save(context, "travelworkbook", xml);
	}

	public static String getOperAllListData(Context context) {
		return get(context, "operalllistdata", EMPTY_JSON);
	}

	public static void saveOperAllListData(Context context, String json) {
		save(context, "operalllistdata", json);
	}

	public static String getOperListData(Context context) {
		return get(context, "operlistdata", EMPTY_JSON);
	}

	public static void saveOperListData(Context context, String json) {
		save(context, "operlistdata", json);
	}

	public static String getDepartInfoListData(Context context) {
		return get(context, "departinfolistdata", EMPTY_JSON);
	}

	public static void saveDepartInfoListData(Context context, String json) {
		save(context, "departinfolistdata", json);
	}

	public static String getPerssionOperAllListData(Context context) {
		return get(context, "perssionoperalllistdata", EMPTY_JSON);
	}

	public static void savePerssionOperAllListData(Context context, String json) {
		save(context, "perssionoperalllistdata", json);
	}

	public static String getPerssionDepartInfoListData(Context context) {
		return get(context, "perssiondepartinfolistdata", EMPTY_JSON);
	}

	public static void savePerssionDepartInfoListData(Context context, String json) {
		save(context, "perssiondepartinfolistdata", json);
	}

	public static String getCustomListData(Context context) {
		return get(context, "customlistdata", EMPTY_JSON);
	}

	public static void saveCustomListData(Context context, String json) {
		save(context, "customlistdata", json);
	}

	public static String getCustCompanyListData(Context context) {
		return get(context, "custcompanylistdata", EMPTY_JSON);
	}

	public static void saveCustCompanyListData(Context context, String json) {
		save(context, "custcompanylistdata", json);
	}

	/** Numbers whose messages the user does not want to be reminded of. */
	public static String getAvoidMsgListData(Context context) {
		return get(context, "avoidmsglistdata", EMPTY_JSON);
	}

	public static void saveAvoidMsgListData(Context context, String json) {
		save(context, "avoidmsglistdata", json);
	}

	/** The check-work reminder: "false" when off, else the chosen shift's name. */
	public static String getAlarmOpen(Context context) {
		return get(context, "alarmopen", "false");
	}

	public static void saveAlarmOpen(Context context, String open) {
		save(context, "alarmopen", open);
	}

	/** On-duty time as yyyyMMddHHmmss; only the time part counts. */
	public static String getAlarmDateIn(Context context) {
		return get(context, "alarmdatein", "");
	}

	public static void saveAlarmDateIn(Context context, String dateTime) {
		save(context, "alarmdatein", dateTime);
	}

	/** Off-duty time as yyyyMMddHHmmss; only the time part counts. */
	public static String getAlarmDateOut(Context context) {
		return get(context, "alarmdateout", "");
	}

	public static void saveAlarmDateOut(Context context, String dateTime) {
		save(context, "alarmdateout", dateTime);
	}

	/** Minutes of warning before the shift time. */
	public static String getAlarmBeforeTime(Context context) {
		return get(context, "alarmbeforetime", "5");
	}

	public static void saveAlarmBeforeTime(Context context, String minutes) {
		save(context, "alarmbeforetime", minutes);
	}

	/** Weekdays to remind on, 1 (Monday) to 7, separated by commas. */
	public static String getAlarmCircle(Context context) {
		return get(context, "alarmcircle", "1,2,3,4,5");
	}

	public static void saveAlarmCircle(Context context, String circle) {
		save(context, "alarmcircle", circle);
	}
}
