/*
 * Dialog button listener for list screens: whichever button it is attached to opens the login
 * screen, and the which argument is not checked.
 */
package com.quadalor.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.activity.service.KcLoginActivity;

/**
 * 列表界面的登录提示框：确定后打开登录界面
 */
class LoginPromptListener implements DialogInterface.OnClickListener {
	private final KcBaseLibListActivity activity;

	LoginPromptListener(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, KcLoginActivity.class));
	}
}
