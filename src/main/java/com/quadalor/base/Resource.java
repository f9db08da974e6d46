/*
 * Keeps a static call-source code and forwards appendJsonAction events unchanged to
 * StatsReporter.report.
 */
package com.quadalor.base;

import com.quadalor.util.StatsReporter;

/**
 * 统计(旧名)：即 StatsReporter
 */
public class Resource {
	/** 本次拨打的来源，1028 为联系人详情 */
	public static int phonecalltype;

	public static void appendJsonAction(int eventId, long value) {
		StatsReporter.report(eventId, value);
	}
}
