/*
 * Receives the Tencent Weibo token-exchange result from TencentApi.requestAccessToken. It stores
 * the token on the auth view and hands the bind step to the view's handler; a failure goes to the
 * same handler as an error message.
 */
package com.quadalor.weibo.tencentutil;

import java.util.HashMap;

/**
 * 腾讯微博：由code换得access_token后开始绑定
 */
class AccessTokenListener implements TencentApi.RequestListener {
	private final TencentAuthView activity;

	AccessTokenListener(TencentAuthView activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(HashMap<String, String> values) {
		activity.accessToken = values.get("access_token");
		// This runs on TencentApi's worker thread, so binding is posted to the main-thread handler
		// instead of being started here.
		activity.handler.sendEmptyMessage(AuthHandler.MSG_TOKEN);
	}

	@Override
	public void onError(String reason) {
		activity.handler.obtainMessage(AuthHandler.MSG_ERROR, reason).sendToTarget();
	}
}
