/*
 * Opens the plan-and-coupon detail screen from the balance page. The listener keeps a title and
 * two parallel string lists from construction and, on click, passes them as intent extras to
 * KcRechargeMealActivity.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额页的包月与优惠券行：打开详情列表
 */
class ListInfoClickListener implements View.OnClickListener {
	private final KcSearchBalanceActivity activity;
	private final String title;
	private final List<String> names;
	private final List<String> infos;

	ListInfoClickListener(KcSearchBalanceActivity activity, String title, List<String> names, List<String> infos) {
		this.activity = activity;
		this.title = title;
		this.names = names;
		this.infos = infos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, KcRechargeMealActivity.class);
		intent.putExtra("title", title);
		// Both lists are copied into new ArrayLists because putStringArrayListExtra takes an
		// ArrayList, while the constructor accepts any List.
		intent.putStringArrayListExtra("mNameData", new ArrayList<String>(names));
		intent.putStringArrayListExtra("mInfoData", new ArrayList<String>(infos));
		activity.startActivity(intent);
	}
}
