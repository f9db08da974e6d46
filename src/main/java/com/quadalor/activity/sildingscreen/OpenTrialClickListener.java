/*
 * Enters KC2011 with isNormalFlow set to false and finishes the login screen, so Back from the
 * main screen leaves the app instead of returning here.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

import com.quadalor.KC2011;

/**
 * 开始体验：不登录直接进入主界面
 */
public class OpenTrialClickListener implements View.OnClickListener {
	private final KcWelcomeNewLoginActivity activity;

	public OpenTrialClickListener(KcWelcomeNewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KC2011.class);
		intent.putExtra("isNormalFlow", false);
		activity.startActivity(intent);
		activity.finish();
	}
}
