/*
 * Sets the number field's input type to none on every touch. It returns false so the field still
 * receives and handles the touch itself.
 */
package com.quadalor.activity.ui;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * 号码框只接受拨号盘输入，不弹出软键盘
 */
class PhoneNumberTouchListener implements View.OnTouchListener {
	private final KcDialActivity activity;

	PhoneNumberTouchListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.phoneNumberEdit.setInputType(InputType.TYPE_NULL);
		return false;
	}
}
