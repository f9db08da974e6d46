package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表的“查看更多”
 */
public class SubjectRetryListener implements View.OnClickListener
{
	private UGSubjectActivity activity;

	public SubjectRetryListener(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGSubjectActivity.callLoadNextPage(activity);
	}
}
