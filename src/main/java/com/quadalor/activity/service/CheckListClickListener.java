/*
 * Starts the call-record query through KcCommStaticFunction.QueyAllCallLog only when
 * checkBillLogin returns true; otherwise the click does nothing here.
 */
package com.quadalor.activity.service;

import android.view.View;

import com.quadalor.commonlyused.KcCommStaticFunction;

/**
 * “查询话单”：登录后打开话单页
 */
class CheckListClickListener implements View.OnClickListener {
	private final KcSearchBalanceActivity activity;

	CheckListClickListener(KcSearchBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.checkBillLogin()) {
			KcCommStaticFunction.QueyAllCallLog(activity);
		}
	}
}
