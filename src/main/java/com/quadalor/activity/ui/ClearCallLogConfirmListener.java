/*
 * Confirm button of the clear-call-log dialog. It clears the stored log, then posts message 2 so
 * the activity rebuilds its list, as DialLoadTask does after loading.
 */
package com.quadalor.activity.ui;

import android.content.DialogInterface;

import com.quadalor.util.CallLogHelper;

/**
 * 确认清空全部通话记录
 */
class ClearCallLogConfirmListener implements DialogInterface.OnClickListener {
	private final KcDialActivity activity;

	ClearCallLogConfirmListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CallLogHelper.clear(activity);
		activity.baseHandler.sendEmptyMessage(2);
		dialog.dismiss();
	}
}
