/*
 * Sends list-screen left title button clicks to the owning screen's handleLeftNavBtn.
 */
package com.quadalor.activity;

import android.view.View;

/**
 * 列表界面标题栏左按钮
 */
class ListLeftNavBtnListener implements View.OnClickListener {
	private final KcBaseLibListActivity activity;

	ListLeftNavBtnListener(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleLeftNavBtn();
	}
}
