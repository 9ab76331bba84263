package com.lanleto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the server sends them (yyyyMMdd, yyyyMMddHHmmss, HHmm[ss]) and as the screens show them.
 */
public class DateUtils {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Today as yyyyMMdd. */
	public static String nowDate() {
		return now("yyyyMMdd");
	}

	/** Now as yyyyMMddHHmmss. */
	public static String nowDateTime() {
		return now("yyyyMMddHHmmss");
	}

	/** This month as yyyyMM. */
	public static String nowMonth() {
		return now("yyyyMM");
	}

	/** Now as HH:mm:ss. */
	public static String getNowHHMMSS() {
		return now("HH:mm:ss");
	}

	/** Today's weekday as 星期一 .. 星期日. */
	public static String getNowWeek() {
		return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * A value starting with a date (yyyyMMdd, or already separated by - . /) as yyyy-MM-dd; any
	 * other text comes back unchanged.
	 */
	public static String formatDate(String date) {
		return formatDate(date, "-");
	}

	/** Same as formatDate(String) with sep between the parts, e.g. "." gives yyyy.MM.dd. */
	public static String formatDate(String date, String sep) {
		if (date == null) {
			return "";
		}
		String d = date.replaceAll("[-./]", "");
		if (!d.matches("\\d{8}.*")) {
			return date;
		}
		return d.substring(0, 4) + sep + d.substring(4, 6) + sep + d.substring(6, 8);
	}

	/** yyyyMMdd... as yyyy-MM-dd. */
	public static String getlineDateNoTime(String dateTime) {
		return formatDate(dateTime);
	}

	/** A shown date (yyyy-MM-dd, yyyy.MM.dd, yyyy/M/d ...) back to yyyyMMdd. */
	public static String normalizeDate(String date) {
		String[] parts = date.trim().split("\\D+");
		if (parts.length == 3) {
			return parts[0] + pad(parts[1]) + pad(parts[2]);
		}
		return date.replaceAll("\\D", "");
	}

	private static String pad(String s) {
		return s.length() == 1 ? "0" + s : s;
	}

	/** yyyyMMddHHmmss as yyyy-MM-dd HH:mm:ss; a shorter value comes back unchanged. */
	public static String formatDateTime(String dateTime) {
		return CommonUtils.formatDateTime(dateTime);
	}

	/** yyyyMMddHHmmss with the given separators, see CommonUtils.formatDateTime. */
	public static String formatDateTime(String dateTime, String dateSep, String midSep, String timeSep) {
		return CommonUtils.formatDateTime(dateTime, dateSep, midSep, timeSep);
	}

	/** yyyyMMddHHmm... as yyyy-MM-dd HH:mm; a shorter value comes back unchanged. */
	public static String formatDateAndTime(String dateTime) {
		if (dateTime == null || !dateTime.matches("\\d{12}.*")) {
			return dateTime;
		}
		return formatDate(dateTime) + " " + formatTime(dateTime.substring(8));
	}

	/** HHmm or HHmmss (or HH:mm) as HH:mm. */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.replace(":", "");
		return t.length() < 4 ? time : t.substring(0, 2) + ":" + t.substring(2, 4);
	}

	/** HH:mm or HHmmss as HHmm, the form the alarm request sends. */
	public static String formatTimeNoSem(String time) {
		String t = time.replace(":", "");
		return t.length() < 4 ? t : t.substring(0, 4);
	}

	/** yyyyMMddHHmmss as HH:mm. */
	public static String getHourMinute(String dateTime) {
		return formatTime(dateTime.substring(8));
	}

	/** The day of month of yyyyMMdd... as two digits. */
	public static String getDay(String date) {
		return date.substring(6, 8);
	}

	/** The month of yyyyMMdd... without a leading zero. */
	public static String getMonth(String date) {
		return String.valueOf(Integer.parseInt(date.substring(4, 6)));
	}

	/** Seconds between two yyyyMMddHHmmss times, whichever comes first; 0 when one does not parse. */
	public static long diffSecond(String dateTime1, String dateTime2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			return Math.abs(format.parse(dateTime1).getTime() - format.parse(dateTime2).getTime()) / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
