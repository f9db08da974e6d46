/*
 * Only dismisses the dialog. No bind request is sent, and the activity argument is not stored.
 */
package com.quadalor.activity.sildingscreen;

import android.content.DialogInterface;

/**
 * 取消回拨绑定
 */
public class VoiceBindCancelListener implements DialogInterface.OnClickListener {
	public VoiceBindCancelListener(KcWelcomeBindPhoneActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
