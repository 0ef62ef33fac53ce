package com.elnetec.liaoqiuba.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * Parses date with pattern into epoch milliseconds; an empty or unparsable date gives 0.
	 */
	public static long getTime(String date, String pattern) {
		try {
			// A new formatter on each call, because SimpleDateFormat is not thread-safe. A null
			// date or a bad pattern also gives 0, the same value as the epoch itself.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Formats epoch milliseconds with pattern in the device time zone.
	 */
	public static String getFormatDate(long time, String pattern) {
		// An invalid pattern throws IllegalArgumentException here, and it is not caught.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
