/*
 * Saves a bound account's token and openid in KcUserConfig. It then tells the auth view's handler
 * that binding succeeded; a bind error is forwarded as an error message.
 */
package com.quadalor.weibo.tencentutil;

import com.quadalor.base.KcUserConfig;

import java.util.HashMap;

/**
 * 绑定结果：保存该帐号的令牌与openid(键为weiboName加_token/_openid)
 */
class BindListener implements TencentApi.RequestListener {
	private final TencentAuthView activity;

	BindListener(TencentAuthView activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(HashMap<String, String> values) {
		// Keys depend on weiboName, so each account type has its own pair. For example, "qzone"
		// gives qzone_token and qzone_openid.
		KcUserConfig.setData(activity, activity.weiboName + "_token", values.get("access_token"));
		KcUserConfig.setData(activity, activity.weiboName + "_openid", values.get("openid"));
		// The handler is only signalled after both values have been written.
		activity.handler.sendEmptyMessage(AuthHandler.MSG_BOUND);
	}

	@Override
	public void onError(String reason) {
		activity.handler.obtainMessage(AuthHandler.MSG_ERROR, reason).sendToTarget();
	}
}
