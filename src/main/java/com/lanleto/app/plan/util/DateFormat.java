/*
 * Computes period start and end dates relative to today and formats them as yyyy/MM/dd. Weeks come
 * from monday, which steps back to Monday and then moves by whole weeks. Months, quarters,
 * half-years and years all come from periodFirst and periodLast, with a period size of 1, 3, 6 or
 * 12 months. Each call reads the current time afresh, so results change across midnight.
 * SimpleDateFormat is not thread-safe, so one instance belongs to one thread.
 */
package com.lanleto.app.plan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 计划、总结用的日期计算，日期格式 yyyy/MM/dd。
 * 带 int 参数的方法按相对当前周期的偏移量计算：0 为本周期，-1 为上一个，1 为下一个。
 */
public class DateFormat {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

	private String fmt(Calendar c) {
		return format.format(c.getTime());
	}

	/** 偏移 weeks 周后那一周的周一（周从周一开始） */
	private Calendar monday(int weeks) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Adding 5 mod 7 maps Monday (2) to
		// 0 and Sunday (1) to 6, so a Sunday belongs to the week that began six days earlier.
		int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;// 周一为0
		c.add(Calendar.DAY_OF_MONTH, -dow + weeks * 7);
		return c;
	}

	/** 以 size 个月为一段，偏移 count 段后那一段的第一天 */
	private Calendar periodFirst(int size, int count) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Rounds the month down to the start of its period: for size 3 and August (month 7), 7/3*3
		// = 6, which is July. Setting day 1 first keeps a date such as the 31st from rolling into
		// the next month when the month changes.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / size * size);
		// Negative counts step back and Calendar carries over years. For example, size 6 with
		// count -1 in March gives July of the previous year.
		c.add(Calendar.MONTH, size * count);
		return c;
	}

	private Calendar periodLast(int size, int count) {
		Calendar c = periodFirst(size, count);
		c.add(Calendar.MONTH, size);
		// The day before the next period's first day is this period's last day, which covers 28-
		// to 31-day months and leap years.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c;
	}

	private Calendar day(int days) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	public String getNowDate() {
		return fmt(day(0));
	}

	public String getNextDate(int days) {
		return fmt(day(days));
	}

	/**
	 * Same as getNextDate(int); a negative count gives past days.
	 */
	public String getLastDate(int days) {
		return fmt(day(days));
	}

	/** 开始日期（yyyyMMdd，可带分隔符）加 days 天 */
	public String getNextDate(int days, String startDate) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		try {
			// Non-digits are stripped and the first eight digits are parsed, so "2016-10-05 08:00"
			// becomes 20161005. The input must hold at least eight digits. On a parse failure, the
			// current date is used.
			c.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(startDate.replaceAll("\\D", "").substring(0, 8)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.add(Calendar.DAY_OF_MONTH, days);
		return fmt(c);
	}

	public String getBenzhoudiyitian() {
		return fmt(monday(0));
	}

	public String getBenzhouzuihou() {
		return getbackzhoulast(0);
	}

	public String getbackzhoufirst(int weeks) {
		return fmt(monday(weeks));
	}

	public String getbackzhoulast(int weeks) {
		Calendar c = monday(weeks);
		c.add(Calendar.DAY_OF_MONTH, 6);
		return fmt(c);
	}

	public String getnextzhoufirst(int weeks) {
		// Same as getbackzhoufirst; only the sign of weeks picks past or future.
		return getbackzhoufirst(weeks);
	}

	public String getnextzhoulast(int weeks) {
		return getbackzhoulast(weeks);
	}

	public String getBenyuediyi() {
		return getbackyuefirst(0);
	}

	public String getBenyuezuihou() {
		return getbackyuelast(0);
	}

	public String getbackyuefirst(int months) {
		return fmt(periodFirst(1, months));
	}

	public String getbackyuelast(int months) {
		return fmt(periodLast(1, months));
	}

	public String jiduFirstDate(int quarters) {
		return fmt(periodFirst(3, quarters));
	}

	public String jiduLastDate(int quarters) {
		return fmt(periodLast(3, quarters));
	}

	public String getBenbanniandiyi() {
		return getbanNianFirstDate(0);
	}

	public String getBenbannianzuihoi() {
		return getBanNianLastDate(0);
	}

	public String getbanNianFirstDate(int halves) {
		return fmt(periodFirst(6, halves));
	}

	public String getBanNianLastDate(int halves) {
		return fmt(periodLast(6, halves));
	}

	public String getBenniandiyi() {
		return getChageNianFirstDate(0);
	}

	public String getBennianzuihou() {
		return getChageNianLastDate(0);
	}

	public String getChageNianFirstDate(int years) {
		return fmt(periodFirst(12, years));
	}

	public String getChageNianLastDate(int years) {
		return fmt(periodLast(12, years));
	}

	/** yyyyMMdd 所在季度，如 "2016Q4" */
	public String getQuarterFromMonth(String date) {
		// (month + 2) / 3 maps months 1 to 3 onto 1 and 4 to 6 onto 2, and so on, so 20161105
		// gives 13/3 = 4, "2016Q4".
		return date.substring(0, 4) + "Q" + ((Integer.parseInt(date.substring(4, 6)) + 2) / 3);
	}

	/** yyyyMMdd 所在季度的显示文字，如 "2016年第4季度" */
	public String getQuarterFromMonthText(String date) {
		return date.substring(0, 4) + "年第" + ((Integer.parseInt(date.substring(4, 6)) + 2) / 3) + "季度";
	}
}
