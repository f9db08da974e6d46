/*
 * Click handler that sends empty message 10 to the default-call activity's mBaseHandler, which
 * does the actual work.
 */
package com.quadalor.activity.service;

import android.view.View;

/**
 * 清除默认拨号设置按钮：交给页面消息10处理
 */
class DefCallSettingClickListener implements View.OnClickListener {
	private final KcDefCallActivity activity;

	DefCallSettingClickListener(KcDefCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mBaseHandler.sendEmptyMessage(10);
	}
}
