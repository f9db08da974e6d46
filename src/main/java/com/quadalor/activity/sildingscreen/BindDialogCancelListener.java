/*
 * Dismisses the dialog on cancel and nothing else; the activity parameter is unused, so no screen
 * state changes.
 */
package com.quadalor.activity.sildingscreen;

import android.content.DialogInterface;

/**
 * 绑定结果对话框被取消(返回键)：只关闭对话框，留在绑定界面
 */
public class BindDialogCancelListener implements DialogInterface.OnCancelListener {
	public BindDialogCancelListener(KcWelcomeBindPhoneActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
