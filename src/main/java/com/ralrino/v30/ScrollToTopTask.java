/*
 * Selects row 0 of the review list only when the page number is 1 and the list view exists. When a
 * later page is appended, the user's position is kept.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 评论第一页显示后回到列表顶部
 */
public class ScrollToTopTask implements Runnable
{
	private UGDetailActivity activity;

	public ScrollToTopTask(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (UGDetailActivity.getPageNumber(activity) == 1 && UGDetailActivity.getReviewListView(activity) != null)
		{
			UGDetailActivity.getReviewListView(activity).setSelection(0);
		}
	}
}
