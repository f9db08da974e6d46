/*
 * Reformats card input as the user types. format rebuilds the text with spaces at configured
 * positions and updates a typed/required counter, and maxLength gives the required length per card
 * kind. PwdTextWatcher reuses format for the password field, and ChargeClickListener reuses
 * maxLength for validation.
 */
package com.quadalor.activity.recharge;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 充值卡序列号输入：按卡类分隔并更新(已输入/应输入)位数
 */
class SerialTextWatcher implements TextWatcher {
	final KcRechargeAll activity;

	SerialTextWatcher(KcRechargeAll activity) {
		this.activity = activity;
	}

	/** 卡类要求的序列号或密码位数，0为不限 */
	static int maxLength(String payKind, boolean serial) {
		if ("702".equals(payKind)) {
			return serial ? 15 : 19;
		} else if ("703".equals(payKind)) {
			return serial ? 19 : 18;
		}
		return 0;
	}

	/** 在分隔位置插入空格并刷新位数提示 */
	static void format(Editable s, EditText input, TextView lengthView, int[] separators, int max) {
		// Starting from the bare characters makes the result the same wherever the user typed or
		// deleted a space.
		String digits = s.toString().replace(" ", "");
		StringBuilder text = new StringBuilder();
		int next = 0;
		for (int i = 0; i < digits.length(); i++) {
			// separators are positions in the formatted text: with {4,9}, "123456789" becomes
			// "1234 5678 9", because spaces land when the built text is 4 and then 9 long.
			if (next < separators.length && text.length() == separators[next]) {
				text.append(' ');
				next++;
			}
			text.append(digits.charAt(i));
		}
		// setText fires this watcher again; the second pass finds the text already formatted and
		// falls through to the counter, which ends the recursion.
		if (!text.toString().equals(s.toString())) {
			input.setText(text);
			// The cursor is put at the end after reformatting, since setText would otherwise move
			// it.
			input.setSelection(text.length());
			return;
		}
		// Kinds with no fixed length (max 0) show no counter.
		if (max > 0) {
			lengthView.setText(Html.fromHtml("(<font color=#FF8237>" + digits.length() + "</font>/" + max + ")"));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		format(s, activity.serialInput, activity.userLengthView, activity.kindSeparators,
				maxLength(activity.payKind, true));
	}
}
