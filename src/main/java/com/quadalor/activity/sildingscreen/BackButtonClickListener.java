/*
 * Finishes the login activity, returning to whatever lies below it on the back stack without
 * starting anything new.
 */
package com.quadalor.activity.sildingscreen;

import android.view.View;

/**
 * 返回按钮：关闭登录界面
 */
public class BackButtonClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public BackButtonClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
