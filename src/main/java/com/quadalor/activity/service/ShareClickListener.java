/*
 * Builds share text from the balance and friend count given at construction plus the stored
 * PREFS_ID_OF_KC invite code. It sends the text as text/plain through the system chooser.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

/**
 * 分享红包：通过系统分享发出带邀请码的红包文字
 */
class ShareClickListener implements View.OnClickListener {
	private final KcRedPacketShareActivity activity;
	private final float balance;
	private final int friendCount;

	ShareClickListener(KcRedPacketShareActivity activity, float balance, int friendCount) {
		this.activity = activity;
		this.balance = balance;
		this.friendCount = friendCount;
	}

	@Override
	public void onClick(View v) {
		// balance is a float, so concatenation prints it in Java's float format, for example 5.0
		// rather than 5.
		String text = "我在KC有" + balance + "元话费红包，可分享给" + friendCount + "位好友，注册KC时填写邀请码"
				+ KcUserConfig.getDataString(activity, "PREFS_ID_OF_KC") + "即可领取！";
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.redpack_share_title)));
	}
}
