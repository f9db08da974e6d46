/*
 * Inherits run unchanged, so it also requests list code "102" through saveBillboard.
 */
package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 轮播广告超过一天：重新请求
 */
public class BillboardUpdateThread extends BillboardRequestThread
{
	public BillboardUpdateThread(UGRecommActivity activity)
	{
		super(activity);
	}
}
