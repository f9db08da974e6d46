/*
 * Process-wide shared state: a queue of "id:value" strings, a call-screen event number, a pending
 * dial number and a list of dial search results. report appends under the queue's own lock, and
 * AppNavigator.prepareExit empties the queue under the same lock.
 */
package com.quadalor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计：按编号记下事件(1xxx为时间戳秒，2xxx为耗时毫秒)，排队等待上传
 */
public class StatsReporter {
	/** 待上传的统计项，每项为 "编号:值" */
	public static final List<String> actions = new ArrayList<String>();
	/** 通话界面的统计编号 */
	public static int startTimeKey = 1031;
	/** 待拨号码，拨号盘打开时填入 */
	public static String pendingNumber = "";

	public static void report(int eventId, long value) {
		synchronized (actions) {
			// E.g. report(2001, 350) queues "2001:350".
			actions.add(eventId + ":" + value);
		}
	}

	public static void record(int eventId, long value) {
		report(eventId, value);
	}

	/** 拨号搜索结果(联系人或通话记录，ContactBean)，拨号盘显示 */
	public static final List<Object> searchResults = new ArrayList<Object>();
}
