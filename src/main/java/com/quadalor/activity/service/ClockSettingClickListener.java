/*
 * Opens the activity's dialog with id 2, the same dialog ClockSwitchClickListener shows when the
 * reminder is off.
 */
package com.quadalor.activity.service;

import android.view.View;

/**
 * 签到提醒一行：选择提醒时间
 */
class ClockSettingClickListener implements View.OnClickListener {
	private final KcSigninFirstActivity activity;

	ClockSettingClickListener(KcSigninFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(2);
	}
}
