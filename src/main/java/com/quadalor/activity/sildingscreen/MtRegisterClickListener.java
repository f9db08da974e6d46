/*
 * Opens KcWelcomeNewRegisterActivity with the boolean extra mtRegister set to true. The current
 * screen stays on the back stack.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

/**
 * 手机号注册：以mt方式打开注册界面
 */
public class MtRegisterClickListener implements View.OnClickListener {
	private final KcWelcomeMoRegFailActivity activity;

	public MtRegisterClickListener(KcWelcomeMoRegFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KcWelcomeNewRegisterActivity.class);
		intent.putExtra("mtRegister", true);
		activity.startActivity(intent);
	}
}
