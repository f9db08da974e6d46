/*
 * Starts KC2011 with no extras and finishes the bind screen. Unlike the trial paths, it does not
 * set isNormalFlow.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Intent;
import android.view.View;

import com.quadalor.KC2011;

/**
 * 跳过绑定：进入主界面
 */
public class SkipClickListener implements View.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public SkipClickListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KC2011.class));
		activity.finish();
	}
}
