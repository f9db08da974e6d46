/*
 * Sends title-bar right button clicks to the owning screen's HandleRightNavBtn.
 */
package com.quadalor.activity;

import android.view.View;

/**
 * 标题栏右按钮
 */
class RightNavBtnListener implements View.OnClickListener {
	private final KcBaseActivity activity;

	RightNavBtnListener(KcBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.HandleRightNavBtn();
	}
}
