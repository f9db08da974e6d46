/*
 * Checks a recharge card's serial and password against the lengths the chosen card kind requires,
 * then stores them on KcRechargeAll and submits the order.
 */
package com.quadalor.activity.recharge;

import android.view.View;

/**
 * “确认充值”：按卡类检查卡号与密码的长度，然后提交订单
 */
class ChargeClickListener implements View.OnClickListener {
	private final KcRechargeAll activity;

	ChargeClickListener(KcRechargeAll activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Spaces added by the serial and password watchers are stripped, so only the typed
		// characters are measured.
		String serial = activity.serialInput.getText().toString().replace(" ", "");
		String pwd = activity.pwdInput.getText().toString().replace(" ", "");
		int serialLength = SerialTextWatcher.maxLength(activity.payKind, true);
		int pwdLength = SerialTextWatcher.maxLength(activity.payKind, false);
		// Kind "708" skips the serial check entirely; for other kinds an empty serial fails, and a
		// fixed-length kind rejects any other length (for "702", any serial not 15 long).
		if (!"708".equals(activity.payKind)
				&& (serial.length() == 0 || (serialLength > 0 && serial.length() != serialLength))) {
			activity.mToast.show("请输入正确的充值卡序列号", 0);
			return;
		}
		if (pwd.length() == 0 || (pwdLength > 0 && pwd.length() != pwdLength)) {
			activity.mToast.show("请输入正确的充值卡密码", 0);
			return;
		}
		activity.cardNo = serial;
		activity.cardPwd = pwd;
		activity.loadProgressDialog("正在提交充值订单,请稍候...");
		activity.requestRecharge();
	}
}
