/*
 * Hides the lead bar and shows the small title and speaker button again. SpeakerClickListener
 * makes the exact reverse of these three visibility changes.
 */
package com.quadalor.activity.ui;

import android.view.View;

/**
 * 关闭引导栏，恢复标题
 */
class CloseLeadClickListener implements View.OnClickListener {
	private final KcDialActivity activity;

	CloseLeadClickListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.userLeadLayout.setVisibility(View.GONE);
		activity.smallTitle.setVisibility(View.VISIBLE);
		activity.speakerButton.setVisibility(View.VISIBLE);
	}
}
