/*
 * In-page keypad. Hide toggles the keyboard, delete sends a delete key event, and digit buttons
 * send the matching digit key to the search field.
 */
package com.quadalor.activity.contacts;

import android.view.KeyEvent;
import android.view.View;

import com.quadalor.R;

/**
 * 页内数字键盘：数字与删除送入搜索框，收起键收起键盘
 */
class DigitClickListener implements View.OnClickListener {
	/**
	 * The order must match digit values, because the index is added to KEYCODE_0; for example,
	 * DigitThreeButton at index 3 sends KEYCODE_3.
	 */
	private static final int[] DIGIT_IDS = { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton,
			R.id.DigitThreeButton, R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton,
			R.id.DigitSevenButton, R.id.DigitEightButton, R.id.DigitNineButton };
	private final KcContactsListActivity activity;

	DigitClickListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hide and delete are handled first and return, so they never reach the digit loop.
		if (v.getId() == R.id.DigitHideButton) {
			KcContactsListActivity.toggleKeyboard();
			return;
		}
		if (v.getId() == R.id.DigitDeleteButton) {
			KcContactsListActivity.pressKey(activity, KeyEvent.KEYCODE_DEL);
			return;
		}
		// Digit keycodes are consecutive, so KEYCODE_0 + i covers 0 to 9. An id outside the table
		// sends nothing.
		for (int i = 0; i < DIGIT_IDS.length; i++) {
			if (v.getId() == DIGIT_IDS[i]) {
				KcContactsListActivity.pressKey(activity, KeyEvent.KEYCODE_0 + i);
			}
		}
	}
}
