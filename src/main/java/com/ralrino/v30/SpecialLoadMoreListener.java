/*
 * Fetches the next topic page on a worker thread and posts it to the topic handler as what 2 when
 * the response is non-null with code "100", and 3 otherwise. A page index of 1 means idle:
 * loadMore returns at once for any other value. It sets the index to 0 before the request, so
 * repeated calls are ignored until something sets it back to 1. The button shows a loading text
 * and progress while the request runs.
 */
package com.ralrino.v30;

import android.os.Message;
import android.view.View;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页的“查看更多”：没有正在加载时取接下来的应用
 */
public class SpecialLoadMoreListener implements View.OnClickListener
{
	private UGSpeicalActivity activity;

	public SpecialLoadMoreListener(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		loadMore(activity);
	}

	static void loadMore(final UGSpeicalActivity activity)
	{
		if (UGSpeicalActivity.getPageIndex(activity) != 1)
		{
			return;
		}
		UGSpeicalActivity.setPageIndex(activity, 0);
		UGSpeicalActivity.getLoadMoreButton(activity).setText("正在加载...");
		UGSpeicalActivity.getLoadMoreProgress(activity).setVisibility(View.VISIBLE);
		// Captured on the UI thread before the thread starts, so the request uses the count at
		// click time. For example, 20 items already shown request from offset 20.
		final int offset = UGSpeicalActivity.getItemCount(activity);
		new Thread()
		{
			@Override
			public void run()
			{
				SpecialDataResponse r = new DataRequester(activity).getSpecial(
						UGSpeicalActivity.getKeyId(activity), UGSpeicalActivity.getRecommendId(activity), offset);
				Message.obtain(UGSpeicalActivity.getHandler(activity),
						r != null && "100".equals(r.getCode()) ? 2 : 3, r).sendToTarget();
			}
		}.start();
	}
}
