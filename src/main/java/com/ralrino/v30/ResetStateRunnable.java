/*
 * Hides the special activity's load-more progress bar when run; as a view change, it belongs on
 * the main thread.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 一页加载结束后收起进度条
 */
public class ResetStateRunnable implements Runnable
{
	private UGSpeicalActivity activity;

	public ResetStateRunnable(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		UGSpeicalActivity.getLoadMoreProgress(activity).setVisibility(View.GONE);
	}
}
