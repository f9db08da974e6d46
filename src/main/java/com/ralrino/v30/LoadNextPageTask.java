/*
 * Searches with the activity's keyword, type and page index inside run(). It sends what 4 with the
 * response on code 100, else what 5, whose obj may be null. The page index must already be set
 * when this runs.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSearchActivity;

/**
 * 搜索结果的下一页（pageIndex）
 */
public class LoadNextPageTask implements Runnable
{
	private UGSearchActivity activity;

	public LoadNextPageTask(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		SearchResponse r = new DataRequester(activity).search(UGSearchActivity.getKeyword(activity),
				UGSearchActivity.getSearchType(activity), UGSearchActivity.getPageIndex(activity));
		Message msg = Message.obtain(UGSearchActivity.getUiHandler(activity));
		msg.what = r != null && "100".equals(r.getCode()) ? 4 : 5;
		msg.obj = r;
		msg.sendToTarget();
	}
}
