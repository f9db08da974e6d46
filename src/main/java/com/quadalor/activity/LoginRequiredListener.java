/*
 * Dialog button listener for regular screens that opens the login screen. It ignores which button
 * was pressed, so it belongs only on the confirming button.
 */
package com.quadalor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.activity.service.KcLoginActivity;

/**
 * 需要登录的提示框：确定后打开登录界面
 */
class LoginRequiredListener implements DialogInterface.OnClickListener {
	private final KcBaseActivity activity;

	LoginRequiredListener(KcBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, KcLoginActivity.class));
	}
}
