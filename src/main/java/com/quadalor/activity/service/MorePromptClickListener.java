/*
 * Shows a message dialog titled from the redpack_share_more string, with its text taken from the
 * stored JKEY_REDPACKETSHARE_DETAIL value.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

/**
 * “查看红包领取详情”：显示服务器下发的红包说明
 */
class MorePromptClickListener implements View.OnClickListener {
	private final KcRedPacketShareActivity activity;

	MorePromptClickListener(KcRedPacketShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String detail = KcUserConfig.getDataString(activity, "JKEY_REDPACKETSHARE_DETAIL");
		// An empty stored value selects the built-in description below.
		if (detail.length() == 0) {
			detail = "红包基金可分享给好友，好友通过分享注册KC后即可领取话费，领取后红包基金相应减少。";
		}
		activity.showMessageDialog(activity.getString(R.string.redpack_share_more), detail, true);
	}
}
