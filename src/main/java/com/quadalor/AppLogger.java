/*
 * Process-wide log collector. getInstance lazily creates one shared AppLogger, and log both keeps
 * each message in lines and forwards it to CustomLog under the tag "AppLogger".
 */
package com.quadalor;

import com.quadalor.base.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序日志：启动时记下设备信息等
 */
public class AppLogger {
	/**
	 * Created on the first getInstance call; there is no other creation path.
	 */
	private static AppLogger instance;
	/** 已记下的日志 */
	public final List<String> lines = new ArrayList<String>();

	/**
	 * Synchronized so two threads calling it first cannot create two instances.
	 */
	public static synchronized AppLogger getInstance() {
		if (instance == null) {
			instance = new AppLogger();
		}
		return instance;
	}

	/**
	 * Synchronized so concurrent adds do not corrupt the ArrayList. Readers of the public lines
	 * list are not synchronized by this lock.
	 */
	public synchronized void log(String msg) {
		lines.add(msg);
		CustomLog.i("AppLogger", msg);
	}
}
