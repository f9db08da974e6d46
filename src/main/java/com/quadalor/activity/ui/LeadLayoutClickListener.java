/*
 * Tapping the gift countdown bar opens the dialpad only when it is hidden, so this tap never
 * collapses a visible dialpad.
 */
package com.quadalor.activity.ui;

import android.view.View;

import com.quadalor.KC2011;

/**
 * 赠送倒计时栏：打开拨号盘去拨打
 */
class LeadLayoutClickListener implements View.OnClickListener {
	private final KcDialActivity activity;

	LeadLayoutClickListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (KcDialActivity.dialpadLayout.getVisibility() != View.VISIBLE) {
			activity.toggleDialpad(KC2011.dialTabView);
		}
	}
}
