/*
 * Thin wrapper over android.util.Log: the one-argument forms use the tag "xyt", and every call
 * drops null messages and logs only while SHOW_LOG is true.
 */
package com.quadalor.util;

import android.util.Log;

/**
 * 输出log
 */
public class XYTLog
{
	/** 日志标识名称 */
	public static final String LOGTAG = "xyt";
	public static final String PHONE_LOG_NAME = "phone_log";
	/** 是否控制显示LOG */
	public static boolean SHOW_LOG = true;

	public static boolean SHOW_LOG_SDCARD = true;

	public static void v(String msg) {
		v(LOGTAG, msg);
	}

	public static void d(String msg) {
		d(LOGTAG, msg);
	}

	public static void i(String msg) {
		i(LOGTAG, msg);
	}

	public static void e(String msg) {
		e(LOGTAG, msg);
	}

	public static void v(String tag, String msg) {
		if (msg == null) {

			return;
		}
		// SHOW_LOG is public and mutable, so setting it false at runtime silences all four levels
		// at once.
		if (SHOW_LOG)
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (msg == null) {
		
			return;
		}
		if (SHOW_LOG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (msg == null) {
		
			return;
		}
		if (SHOW_LOG)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (msg == null) {
		
			return;
		}
		if (SHOW_LOG)
			Log.e(tag, msg);
	}

}
