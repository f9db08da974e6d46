/*
 * Time-picker callback that passes the chosen hour of day (0–23) and minute straight to the
 * activity's setClockTime; nothing else happens here.
 */
package com.quadalor.activity.service;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 选好提醒时间：保存并设定每天的提醒
 */
class ClockTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private final KcSigninFirstActivity activity;

	ClockTimeSetListener(KcSigninFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.setClockTime(hourOfDay, minute);
	}
}
