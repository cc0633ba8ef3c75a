package com.torvatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	/**
	 * time is unix seconds as text; null or text that is not a number gives "".
	 */
	public static String format(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time) * 1000L));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
