/*
 * Hands the tag and message straight to XYTLog.i and does no processing of its own.
 */
package com.quadalor.base;

import com.quadalor.util.XYTLog;

/**
 * 日志输出，交给XYTLog(空信息不输出)
 */
public class CustomLog {
	public static void i(String tag, String msg) {
		XYTLog.i(tag, msg);
	}
}
