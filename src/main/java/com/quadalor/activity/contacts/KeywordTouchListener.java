/*
 * Makes the search field use the in-page keypad. Every touch sets the input type to TYPE_NULL so
 * no soft keyboard appears, and lifting the finger toggles the keypad.
 */
package com.quadalor.activity.contacts;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点搜索框时开关页内键盘，不弹出软键盘
 */
class KeywordTouchListener implements View.OnTouchListener {
	private final KcContactsListActivity activity;

	KeywordTouchListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.keywordEdit.setInputType(InputType.TYPE_NULL);
		// Only ACTION_UP toggles, so one tap toggles once rather than on both down and up.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			KcContactsListActivity.toggleKeyboard();
		}
		// Returning false lets the field still handle the touch, for example to move the cursor.
		return false;
	}
}
