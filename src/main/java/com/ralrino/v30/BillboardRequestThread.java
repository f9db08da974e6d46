/*
 * Background thread that puts the single entry code "102" into a new map and hands it to the
 * activity's saveBillboard, so that call runs off the calling thread.
 */
package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

import java.util.HashMap;

/**
 * 从未取过轮播广告时：请求推荐列表（102）的轮播
 */
public class BillboardRequestThread extends Thread
{
	protected UGRecommActivity activity;

	public BillboardRequestThread(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("code", "102");
		activity.saveBillboard(info);
	}
}
