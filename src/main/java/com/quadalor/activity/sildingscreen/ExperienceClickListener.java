/*
 * Opens KC2011 with isNormalFlow set to false. Unlike OpenTrialClickListener, it does not finish
 * the current activity, so Back returns to this screen.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

import com.quadalor.KC2011;

/**
 * 先去体验：不注册进入主界面
 */
public class ExperienceClickListener implements View.OnClickListener {
	private final KcWelcomeMoRegFailActivity activity;

	public ExperienceClickListener(KcWelcomeMoRegFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KC2011.class);
		intent.putExtra("isNormalFlow", false);
		activity.startActivity(intent);
	}
}
