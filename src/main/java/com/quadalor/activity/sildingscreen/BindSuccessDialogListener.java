/*
 * Starts KC2011 and finishes the bind activity, whichever button was pressed, so Back from the
 * main screen does not return to binding.
 */
package com.quadalor.activity.sildingscreen;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.KC2011;

/**
 * 绑定成功对话框：进入主界面
 */
public class BindSuccessDialogListener implements DialogInterface.OnClickListener {
	private final KcWelcomeBindPhoneActivity activity;

	public BindSuccessDialogListener(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, KC2011.class));
		activity.finish();
	}
}
