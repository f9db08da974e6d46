/*
 * Main-thread handler that applies recommend page results to the activity. It stores the response
 * and reports a network load, a load error with its code, or load-more success or failure.
 * Everything is ignored once the activity is finishing.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页的结果：0 首页取到, 1 首页失败(obj 为状态码), 2 分页取到, 3 分页失败
 */
public class RecommHandler extends Handler
{
	private UGRecommActivity activity;

	public RecommHandler(UGRecommActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Results that arrive after finish are dropped, so a closing activity's views are never
		// updated.
		if (activity.isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
		case 0:
			UGRecommActivity.setRecomResponse(activity, (SearchResponse) msg.obj);
			UGRecommActivity.handleDataLoaded(activity, "net");
			break;
		case 1:
			UGRecommActivity.handleLoadError(activity, (String) msg.obj);
			break;
		case 2:
			UGRecommActivity.setPageResponse(activity, (SearchResponse) msg.obj);
			UGRecommActivity.handleLoadMoreResult(activity, "succ");
			break;
		case 3:
			// 失败的一页下次重取
			UGRecommActivity.setPageIndex(activity, UGRecommActivity.getPageIndex(activity) - 1);
			// The failed response, which may be null, is still stored before failure is reported.
			UGRecommActivity.setPageResponse(activity, (SearchResponse) msg.obj);
			UGRecommActivity.handleLoadMoreResult(activity, "fail");
			break;
		}
	}
}
