/*
 * Parses and formats dates with a new SimpleDateFormat on every call, so calls from different
 * threads never share a formatter.
 */
package com.jalmetix.v200;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的解析和格式化。
 */
public class DateUtils {
	/**
	 * 解析失败时返回null
	 */
	public static Date parse(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (Exception e) {
			// Any exception, such as a null date, text that does not match or an invalid pattern,
			// gives null.
			return null;
		}
	}

	public static String currentTime() {
		// Fourteen digits with no separators: year, month, day, 24-hour hour, minute, second.
		return formatCurrentDate("yyyyMMddHHmmss");
	}

	public static String formatCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
