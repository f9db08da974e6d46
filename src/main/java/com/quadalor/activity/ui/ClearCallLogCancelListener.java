/*
 * Cancel button of the clear-call-log dialog: it only dismisses the dialog and leaves the call log
 * untouched.
 */
package com.quadalor.activity.ui;

import android.content.DialogInterface;

/**
 * 取消清空
 */
class ClearCallLogCancelListener implements DialogInterface.OnClickListener {
	ClearCallLogCancelListener(KcDialActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
