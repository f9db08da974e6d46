/*
 * Small time helpers: the current time as a millisecond string, and parsing with a new
 * SimpleDateFormat on each call, where any exception, including null text, gives null.
 */
package com.ralrino.v30;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class TimeUtils
{
	/** 当前时间戳（毫秒） */
	public static String getNowStamp()
	{
		return String.valueOf(System.currentTimeMillis());
	}

	/** 按格式解析，失败返回 null */
	public static Date parse(String text, String pattern)
	{
		try
		{
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e)
		{
			return null;
		}
	}
}
