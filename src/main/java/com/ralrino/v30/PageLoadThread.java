/*
 * Fetches list "102" at the activity's current page index and sends what 2 with the response when
 * its code is 100, 200 or 300, else what 3. The index must be raised before start().
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页取下一页（pageIndex）
 */
public class PageLoadThread extends Thread
{
	private UGRecommActivity activity;

	public PageLoadThread(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		SearchResponse r = UGRecommActivity.getRequester(activity).getList("102",
				UGRecommActivity.getPageIndex(activity));
		Message msg = Message.obtain(UGRecommActivity.getHandler(activity));
		msg.what = r != null && ("100".equals(r.getCode()) || "200".equals(r.getCode())
				|| "300".equals(r.getCode())) ? 2 : 3;
		msg.obj = r;
		msg.sendToTarget();
	}
}
