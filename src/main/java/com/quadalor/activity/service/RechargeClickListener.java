/*
 * Opens KcRechargeOthersActivity from any Activity. No number or plan is passed as an extra, so
 * that screen must supply its own defaults.
 */
package com.quadalor.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quadalor.activity.recharge.KcRechargeOthersActivity;

/**
 * “充值”按钮：先填写要充值的号码(默认自己的账号)，再选套餐
 */
class RechargeClickListener implements View.OnClickListener {
	private final Activity activity;

	RechargeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcRechargeOthersActivity.class));
	}
}
