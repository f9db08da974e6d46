/*
 * Makes the phone field and the code layout visible so the user can go on with code binding. No
 * request is started here.
 */
package com.quadalor.activity.sildingscreen;

import android.content.DialogInterface;
import android.view.View;

/**
 * 绑定失败对话框：显示验证码输入区，改用验证码绑定
 */
public class BindFailureConfirmListener implements DialogInterface.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public BindFailureConfirmListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.phoneEditText.setVisibility(View.VISIBLE);
		activity.codeLayout.setVisibility(View.VISIBLE);
	}
}
