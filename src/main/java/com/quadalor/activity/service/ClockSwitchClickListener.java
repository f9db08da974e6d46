/*
 * Toggles the sign-in reminder. When it is off, the click only shows dialog 2 and leaves turning
 * it on to later steps. When it is on, the click cancels the alarm, clears the flag and its saved
 * setting, and resets the switch image and label.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

/**
 * 提醒开关：开着就关闭并取消闹钟；关着就先选择提醒时间(选好后打开)
 */
class ClockSwitchClickListener implements View.OnClickListener {
	private final KcSigninFirstActivity activity;

	ClockSwitchClickListener(KcSigninFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.clockEnabled) {
			activity.showDialog(2);
			return;
		}
		activity.cancelAlarm();
		activity.clockEnabled = false;
		KcUserConfig.setData(activity, KcUserConfig.JKEY_SETTING_CLOCK_SWITCH, false);
		activity.clockSwitch.setImageResource(R.drawable.transparent);
		activity.clockTimeView.setText(activity.getString(R.string.sign_in_to_remind_info));
	}
}
