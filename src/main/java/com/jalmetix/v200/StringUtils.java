/*
 * String checks that treat null as failing: isNotEmpty rejects text made only of whitespace, while
 * isLengthBetween counts raw length, spaces included.
 */
package com.jalmetix.v200;

/**
 * 字符串判断。
 */
public class StringUtils {
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 长度在min和max之间（含）
	 */
	public static boolean isLengthBetween(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}
}
