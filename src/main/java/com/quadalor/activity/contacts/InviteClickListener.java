/*
 * Opens the recommend screen for inviting friends; a new instance is started on every click.
 */
package com.quadalor.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.recommend.KcMakeMoneyActivity;

/**
 * 邀请好友：打开推荐页
 */
class InviteClickListener implements View.OnClickListener {
	private final KcContactsListActivity activity;

	InviteClickListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcMakeMoneyActivity.class));
	}
}
