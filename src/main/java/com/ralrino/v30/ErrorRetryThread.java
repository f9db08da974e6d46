/*
 * Repeats the DataLoadThread detail fetch, reporting 22 on success and -22 on failure instead of
 * 11 and -11.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页：首次载入失败：再取一次，仍失败则显示错误，结果以 22/-22 交给 DetailHandler
 */
public class ErrorRetryThread extends DataLoadThread
{
	public ErrorRetryThread(UGDetailActivity activity)
	{
		super(activity, 22, -22);
	}
}
