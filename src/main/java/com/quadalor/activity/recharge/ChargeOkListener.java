/*
 * On confirming a submitted order, dismisses the dialog, broadcasts closeAction so the
 * package-selection page closes, and finishes this page.
 */
package com.quadalor.activity.recharge;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 充值订单提交成功：关闭套餐页和本页
 */
class ChargeOkListener implements DialogInterface.OnClickListener {
	private final KcRechargeAll activity;

	ChargeOkListener(KcRechargeAll activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// setPackage limits delivery to receivers in this app's own package.
		activity.sendBroadcast(new Intent(KcRechargeSelectPackageActivity.closeAction).setPackage(activity.getPackageName()));
		activity.finish();
	}
}
