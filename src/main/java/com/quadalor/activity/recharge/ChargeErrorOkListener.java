/*
 * Dialog button handler that only dismisses the dialog, leaving the recharge page open for another
 * attempt.
 */
package com.quadalor.activity.recharge;

import android.content.DialogInterface;

/**
 * 充值失败提示：关闭对话框，留在本页重新输入
 */
class ChargeErrorOkListener implements DialogInterface.OnClickListener {
	ChargeErrorOkListener(KcRechargeAll activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
