/*
 * Calendar and format helpers for the current year and month, building a date, and turning dates
 * into text.
 */
package com.branevo.auntsay.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** 当前年份 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份（1-12） */
	public static int getMonth() {
		// Calendar.MONTH is zero-based, so 1 is added to give January as 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 年、月（1-12）、日 组成的日期 */
	public static Date getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the time fields, so the result is midnight instead of the current time of
		// day.
		calendar.clear();
		// Converts back to Calendar's zero-based month; month 5 becomes index 4, which is May.
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/** 日期，如 2016-05-08 */
	public static String date2StringByDay(Date date) {
		// A new SimpleDateFormat is built on each call because the class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 日期和时间，如 2016-05-08 18:30:00 */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** 试用的剩余时间（服务器给出的文字，如“3天”） */
	public static String getFinishTime(String surplusTime) {
		return "距离结束: " + surplusTime;
	}
}
