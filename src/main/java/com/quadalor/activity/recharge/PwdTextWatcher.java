/*
 * Reuses SerialTextWatcher.format for the password field, with defaultSeparators and the password
 * length for the current payKind in place of the serial ones.
 */
package com.quadalor.activity.recharge;

import android.text.Editable;

/**
 * 充值卡密码输入：分隔并更新位数
 */
class PwdTextWatcher extends SerialTextWatcher {
	PwdTextWatcher(KcRechargeAll activity) {
		super(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		format(s, activity.pwdInput, activity.pwdLengthView, activity.defaultSeparators,
				maxLength(activity.payKind, false));
	}
}
