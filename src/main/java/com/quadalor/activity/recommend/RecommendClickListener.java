/*
 * Opens the SMS composer with an invitation text that embeds the user's own PREFS_ID_OF_KC id,
 * addressed to the hosting activity's recNumber extra when there is one.
 */
package com.quadalor.activity.recommend;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadalor.base.KcUserConfig;

/**
 * 短信邀请好友：打开短信，收件人为recNumber(从联系人详情进入时带入)
 */
class RecommendClickListener implements View.OnClickListener {
	private final KcMakeMoneyActivity activity;

	RecommendClickListener(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String number = activity.getIntent().getStringExtra("recNumber");
		// With no recNumber the URI is just "smsto:", which leaves the recipient blank for the
		// user to fill in.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
		sms.putExtra("sms_body", "我在用KC打电话，通话清晰又省钱！注册时填写我的邀请码"
				+ KcUserConfig.getDataString(activity, "PREFS_ID_OF_KC") + "，我们都有话费奖励。");
		activity.startActivity(sms);
	}
}
