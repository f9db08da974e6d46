/*
 * Click handler that asks AppNavigator to open page "3005" from the balance screen; the id is
 * passed through unchanged.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.util.AppNavigator;

/**
 * VIP一行：打开VIP页面
 */
class BalanceVipClickListener implements View.OnClickListener {
	private final KcSearchBalanceActivity activity;

	BalanceVipClickListener(KcSearchBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.openPage("3005", activity);
	}
}
