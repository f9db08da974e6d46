/*
 * Receives the result of TencentApi.requestOpenId for QQ Zone. It copies the token onto the auth
 * view and triggers the bind step through its handler; errors become an error message.
 */
package com.quadalor.weibo.tencentutil;

import java.util.HashMap;

/**
 * QQ空间：由access_token取得openid后开始绑定
 */
class OpenIdListener implements TencentApi.RequestListener {
	private final TencentAuthView activity;

	OpenIdListener(TencentAuthView activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(HashMap<String, String> values) {
		// requestOpenId echoes the token it was given under access_token. It has already
		// remembered the openid for bindAccount, so only the token is read here.
		activity.accessToken = values.get("access_token");
		activity.handler.sendEmptyMessage(AuthHandler.MSG_TOKEN);
	}

	@Override
	public void onError(String reason) {
		activity.handler.obtainMessage(AuthHandler.MSG_ERROR, reason).sendToTarget();
	}
}
