/*
 * Sends title-bar left button clicks to the owning screen's HandleLeftNavBtn.
 */
package com.quadalor.activity;

import android.view.View;

/**
 * 标题栏左按钮
 */
class LeftNavBtnListener implements View.OnClickListener {
	private final KcBaseActivity activity;

	LeftNavBtnListener(KcBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.HandleLeftNavBtn();
	}
}
