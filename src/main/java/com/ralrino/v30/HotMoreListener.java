/*
 * Each click asks the server for the next batch of hot apps for the current app on a new thread.
 * If the reply is ok and not empty, it is posted as message 55 to the detail handler.
 */
package com.ralrino.v30;

import android.os.Message;
import android.view.View;

import com.ralrino.activity.UGDetailActivity;

/**
 * “换一批”热门应用
 */
public class HotMoreListener implements View.OnClickListener
{
	private UGDetailActivity activity;
	private int batch = 1;

	public HotMoreListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// batch starts at 1, so the first click asks for batch 2 and the next one for batch 3.
		final int next = ++batch;
		new Thread()
		{
			@Override
			public void run()
			{
				DataResult r = new DataRequester(activity).getHotApps(UGDetailActivity.getAppInfo(activity)
						.getId(), next);
				if (r != null && r.ok() && r.getHotApps().size() > 0)
				{
					Message.obtain(UGDetailActivity.getHandler(activity), 55, r).sendToTarget();
				}
			}
		}.start();
	}
}
