/*
 * Opens KcWelcomeNewRegisterActivity with the extra autoType set to the string auto. Unlike
 * mtRegister in MtRegisterClickListener, this extra is a string, not a boolean.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

/**
 * 一键注册：以auto方式打开注册界面
 */
public class OneKeyRegisterClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public OneKeyRegisterClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KcWelcomeNewRegisterActivity.class);
		intent.putExtra("autoType", "auto");
		activity.startActivity(intent);
	}
}
