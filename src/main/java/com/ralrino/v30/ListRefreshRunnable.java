package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 列表绑定后按日期刷新轮播广告
 */
public class ListRefreshRunnable implements Runnable
{
	private UGRecommActivity activity;

	public ListRefreshRunnable(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.refreshBillboard();
	}
}
