/*
 * Sends list-screen right title button clicks to the owning screen's handleRightNavBtn.
 */
package com.quadalor.activity;

import android.view.View;

/**
 * 列表界面标题栏右按钮
 */
class ListRightNavBtnListener implements View.OnClickListener {
	private final KcBaseLibListActivity activity;

	ListRightNavBtnListener(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleRightNavBtn();
	}
}
