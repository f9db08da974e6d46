/*
 * Runnable that calls refreshBillboard on the given recommend activity, so the refresh can be
 * scheduled like any other task.
 */
package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 列表绑定后按日期刷新轮播广告
 */
public class BillboardRefreshRunnable implements Runnable
{
	private UGRecommActivity activity;

	public BillboardRefreshRunnable(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.refreshBillboard();
	}
}
