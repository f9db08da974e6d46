/*
 * Searches page 1 for a keyword and source type and posts the response to the search page's UI
 * handler. The search counts as found only with a non-null response, code "100" and at least one
 * item. what 2 then delivers the list, and what 3 shows the default keywords. The response is
 * attached either way, even when it is null.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSearchActivity;

/**
 * 按关键字搜索第一页；没有结果时显示默认热词
 */
public class SearchTask implements Runnable
{
	private UGSearchActivity activity;
	private String keyword;
	private int type;

	public SearchTask(UGSearchActivity activity, String keyword, int type)
	{
		this.activity = activity;
		this.keyword = keyword;
		this.type = type;
	}

	@Override
	public void run()
	{
		SearchResponse r = new DataRequester(activity).search(keyword, type, 1);
		Message msg = Message.obtain(UGSearchActivity.getUiHandler(activity));
		boolean found = r != null && "100".equals(r.getCode()) && r.getList().size() > 0;
		msg.what = found ? 2 : 3;
		msg.obj = r;
		msg.sendToTarget();
	}
}
