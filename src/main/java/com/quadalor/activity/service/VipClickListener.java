/*
 * Delegates entirely to AppNavigator.openPage with the fixed code "3005". Unlike the password
 * change, no login check runs first.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.util.AppNavigator;

/**
 * 个人信息"VIP会员"：打开VIP页面(页面代码3005)
 */
class VipClickListener implements View.OnClickListener {
	private final KcPersonalActivity activity;

	VipClickListener(KcPersonalActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppNavigator.openPage("3005", activity);
	}
}
