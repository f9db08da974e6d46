/*
 * Launches the app named by the packname extra when the package manager has a launch intent for
 * it. Otherwise it asks the More activity, through message 3, to download apkurl.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动插件(com.kc_startplugin)：已安装就打开，否则下载(消息3)并在下载后安装
 */
class StartPluginReceiver extends BroadcastReceiver {
	private final KcMoreActivity activity;

	StartPluginReceiver(KcMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packName = intent.getStringExtra("packname");
		// A missing packname skips the lookup and goes straight to the download path.
		Intent launch = packName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packName);
		if (launch != null) {
			activity.startActivity(launch);
			return;
		}
		Bundle b = new Bundle();
		b.putString("apkUrl", intent.getStringExtra("apkurl"));
		b.putBoolean("needStart", true);
		activity.sendBaseMessage(3, b);
	}
}
