/*
 * Runs the same detail fetch as DataLoadThread but reports 22 on success and -22 on failure.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页：服务器的数据比手上的旧：重新取，结果以 22/-22 交给 DetailHandler
 */
public class DateRetryThread extends DataLoadThread
{
	public DateRetryThread(UGDetailActivity activity)
	{
		super(activity, 22, -22);
	}
}
