/*
 * Hides the small title and speaker button and shows the lead bar, the reverse of what
 * CloseLeadClickListener does.
 */
package com.quadalor.activity.ui;

import android.view.View;

/**
 * 点喇叭重新显示引导栏
 */
class SpeakerClickListener implements View.OnClickListener {
	private final KcDialActivity activity;

	SpeakerClickListener(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.smallTitle.setVisibility(View.GONE);
		activity.speakerButton.setVisibility(View.GONE);
		activity.userLeadLayout.setVisibility(View.VISIBLE);
	}
}
