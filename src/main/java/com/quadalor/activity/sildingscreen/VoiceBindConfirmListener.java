/*
 * Keeps the bind type given at construction and passes it to startBindRequest on confirm, whatever
 * button index arrives.
 */
package com.quadalor.activity.sildingscreen;

import android.content.DialogInterface;

/**
 * 确认回拨绑定：发出绑定请求
 */
public class VoiceBindConfirmListener implements DialogInterface.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;
	private final String type;

	public VoiceBindConfirmListener(KcWelcomeBindPhoneActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startBindRequest(type);
	}
}
