/*
 * Adds nothing to NetworkSettingClickListener; it only narrows the constructor to a
 * UGDetailActivity.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页详情没有网络，点击屏幕：打开网络设置
 */
public class RetryClickListener extends NetworkSettingClickListener
{
	public RetryClickListener(UGDetailActivity activity)
	{
		super(activity);
	}
}
