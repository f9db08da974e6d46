/*
 * Hides the letter hint when run. It is null-checked because the hint view is created only once
 * contacts are loaded.
 */
package com.quadalor.activity.contacts;

import android.view.View;

/**
 * 隐藏字母提示
 */
class HintHideTask implements Runnable {
	private final KcContactsListActivity activity;

	HintHideTask(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.charHintView != null) {
			// INVISIBLE keeps the hint's space in the layout, unlike GONE.
			activity.charHintView.setVisibility(View.INVISIBLE);
		}
	}
}
