/*
 * Startup work run in one pass. It starts KcCoreService and CoreService, then asks KcCoreService
 * to fetch notices and load contact phone numbers. The steps run in order on whatever thread calls
 * run.
 */
package com.quadalor;

import android.content.Context;
import android.content.Intent;

import com.quadalor.service.CoreService;
import com.quadalor.service.KcCoreService;

/**
 * 启动时的后台工作：启动核心服务(请求与缓存)和通话服务(VoIP)，向服务器取消息，读入通讯录(拨号搜索用)
 */
public class StartupRunnable implements Runnable {
	private final Context context;

	public StartupRunnable(Context context) {
		// Keeps the application context, so this runnable never holds on to a screen that may be
		// destroyed before it runs.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		context.startService(new Intent(context, KcCoreService.class));
		context.startService(new Intent(context, CoreService.class));
		KcCoreService.loadNotice(context);
		KcCoreService.loadContactsPhoneAndId(context);
	}
}
