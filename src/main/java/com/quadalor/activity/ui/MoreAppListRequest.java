/*
 * Runnable that asks KcCoreService for the more_app config, naming com.eliao.action.moreappinfo as
 * the broadcast that carries the reply.
 */
package com.quadalor.activity.ui;

import com.quadalor.service.KcCoreService;

/**
 * 在后台线程请求“更多”的应用列表，结果由MoreAppInfoReceiver接收
 */
class MoreAppListRequest implements Runnable {
	private final KcMoreActivity activity;

	MoreAppListRequest(KcMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		KcCoreService.requstServiceMethod(activity, "config/more_app", null, "com.eliao.action.moreappinfo", "uid");
	}
}
