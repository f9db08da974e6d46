/*
 * Forwards dial-tab clicks to KC2011.onDialTabClicked, which decides what a click means from the
 * current tab and input state.
 */
package com.quadalor;

import android.view.View;

/**
 * 主界面的拨号标签
 */
class DialTabClickListener implements View.OnClickListener {
	private final KC2011 activity;

	DialTabClickListener(KC2011 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDialTabClicked();
	}
}
