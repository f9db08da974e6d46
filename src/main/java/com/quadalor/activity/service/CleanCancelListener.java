/*
 * Dialog button handler that only dismisses the clear-all confirmation; the messages stay as they
 * are.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;

/**
 * 取消清空：关闭提示框
 */
class CleanCancelListener implements DialogInterface.OnClickListener {
	CleanCancelListener(KcNoticeMsgActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
