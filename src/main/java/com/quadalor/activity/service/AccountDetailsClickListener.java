/*
 * Builds two parallel lists, row names and amounts, from the saved basic, gift and total balance
 * preferences. It then opens KcRechargeMealActivity titled 账户明细 to show them.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

import com.quadalor.base.KcUserConfig;

import java.util.ArrayList;

/**
 * “账户明细”：列出查询余额时保存的基本账户、赠送账户和总余额
 */
class AccountDetailsClickListener implements View.OnClickListener {
	private final KcSearchBalanceActivity activity;

	AccountDetailsClickListener(KcSearchBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both lists are filled in step, so index i of each describes the same account.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> infos = new ArrayList<String>();
		names.add("基本账户");
		// Each amount is the stored string with "元" appended; nothing is recomputed here.
		infos.add(KcUserConfig.getDataString(activity, "BASICBALANCE") + "元");
		names.add("赠送账户");
		infos.add(KcUserConfig.getDataString(activity, "GIFTBALANCE") + "元");
		names.add("总余额");
		infos.add(KcUserConfig.getDataString(activity, "total_balance") + "元");
		Intent intent = new Intent(activity, KcRechargeMealActivity.class);
		intent.putExtra("title", "账户明细");
		intent.putStringArrayListExtra("mNameData", names);
		intent.putStringArrayListExtra("mInfoData", infos);
		activity.startActivity(intent);
	}
}
