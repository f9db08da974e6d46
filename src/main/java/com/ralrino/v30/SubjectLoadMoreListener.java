/*
 * Handles the "see more" click on the topic list by asking UGSubjectActivity to load the next
 * page; the clicked view itself is ignored.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表的“查看更多”
 */
public class SubjectLoadMoreListener implements View.OnClickListener
{
	private UGSubjectActivity activity;

	public SubjectLoadMoreListener(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGSubjectActivity.callLoadNextPage(activity);
	}
}
