/*
 * Thin callback that asks the subject activity for its next page each time loadMore() is called,
 * with no check of its own.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表滚到底部：取下一页
 */
public class LoadMoreCallback
{
	private UGSubjectActivity activity;

	public LoadMoreCallback(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	public void loadMore()
	{
		UGSubjectActivity.callLoadNextPage(activity);
	}
}
