/*
 * Runs a version check. The click shows a progress dialog, registers a one-shot receiver for
 * "com.kc.logic.check_version", and asks KcCoreService to call user/check_version with the current
 * versionName. On result "0" the receiver stores url and info in both the KcUserConfig fields and
 * preferences, then hands off to the activity's handler as message 0. Otherwise it hides the
 * dialog and shows the server's reason.
 */
package com.quadalor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.quadalor.AppConfig;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 检查升级：向服务器询问最新版本，保存升级地址与说明("JKey_UpgradeUrl"/"JKey_UpgradeInfo"，
 * 已是最新时地址为空)，再交给页面消息0提示
 */
class CheckUpgradeClickListener implements View.OnClickListener {
	private final KcUpgradeActivity activity;

	CheckUpgradeClickListener(KcUpgradeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadProgressDialog("正在检查版本，请稍候...");
		// A new receiver is registered on every click, and each one unregisters itself on its
		// first delivery.
		activity.registerReceiver(new UpgradeReceiver(), new IntentFilter("com.kc.logic.check_version"));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("version", AppConfig.versionName);
		KcCoreService.requstServiceMethod(activity, "user/check_version", params,
				"com.kc.logic.check_version", "key");
	}

	private class UpgradeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering before parsing means a malformed reply still leaves no receiver
			// behind.
			activity.unregisterReceiver(this);
			try {
				JSONObject json = new JSONObject(intent.getStringExtra("msg"));
				if (!"0".equals(json.getString("result"))) {
					activity.dismissProgressDialog();
					activity.mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
					return;
				}
				KcUserConfig.UpgradeUrl = json.getString("url");
				KcUserConfig.UpgradeInfo = json.getString("info");
				KcUserConfig.setData(activity, "JKey_UpgradeUrl", KcUserConfig.UpgradeUrl);
				KcUserConfig.setData(activity, "JKey_UpgradeInfo", KcUserConfig.UpgradeInfo);
				activity.mBaseHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				activity.dismissProgressDialog();
				activity.mToast.show("检查失败，请稍后再试！", Toast.LENGTH_SHORT);
			}
		}
	}
}
