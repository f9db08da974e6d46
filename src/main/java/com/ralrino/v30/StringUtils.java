/*
 * String checks where null counts as empty. isNumeric accepts only one or more ASCII digits, so
 * "", "-1" and "1.5" all fail.
 */
package com.ralrino.v30;

/**
 * 字符串判断
 */
public class StringUtils
{
	public static boolean isNotEmpty(String s)
	{
		return s != null && s.length() > 0;
	}

	/**
	 * 是否全部由数字组成（非空）
	 */
	public static boolean isNumeric(String s)
	{
		return s != null && s.matches("[0-9]+");
	}

	public static boolean isNumber(String s)
	{
		return isNumeric(s);
	}
}
