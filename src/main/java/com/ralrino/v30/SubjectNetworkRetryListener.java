/*
 * Reuses NetworkSettingClickListener unchanged for UGSubjectActivity; the superclass supplies all
 * click behavior.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表没有网络，点击屏幕：打开网络设置
 */
public class SubjectNetworkRetryListener extends NetworkSettingClickListener
{
	public SubjectNetworkRetryListener(UGSubjectActivity activity)
	{
		super(activity);
	}
}
