/*
 * Fetches page 1 of list "102" on a new thread and reports to the activity's handler: what 0 with
 * the response when its code is 100, 200 or 300, otherwise what 1 with the code.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页首次载入：在后台线程取推荐列表（编号 102）的第一页
 */
public class InitLoadRunnable implements Runnable
{
	private UGRecommActivity activity;

	public InitLoadRunnable(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The request runs on its own thread, so run() returns at once.
		new Thread()
		{
			@Override
			public void run()
			{
				SearchResponse r = UGRecommActivity.getRequester(activity).getList("102", 1);
				Message msg = Message.obtain(UGRecommActivity.getHandler(activity));
				if (r != null && ("100".equals(r.getCode()) || "200".equals(r.getCode())
						|| "300".equals(r.getCode())))
				{
					msg.what = 0;
					msg.obj = r;
				} else
				{
					msg.what = 1;
					// A null response sends an empty string, so what 1 always carries a String,
					// which RecommHandler casts.
					msg.obj = r == null ? "" : r.getCode();
				}
				msg.sendToTarget();
			}
		}.start();
	}
}
