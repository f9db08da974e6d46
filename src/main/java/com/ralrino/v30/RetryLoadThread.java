/*
 * Reuses DataLoadThread unchanged except for the two message codes it is given, 22 and -22.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页：没有可比较的日期：重新取，结果以 22/-22 交给 DetailHandler
 */
public class RetryLoadThread extends DataLoadThread
{
	public RetryLoadThread(UGDetailActivity activity)
	{
		super(activity, 22, -22);
	}
}
