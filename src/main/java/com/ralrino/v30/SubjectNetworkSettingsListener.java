/*
 * Another NetworkSettingClickListener bound to UGSubjectActivity; it adds no behavior beyond the
 * constructor.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表加载更多没有网络：打开网络设置
 */
public class SubjectNetworkSettingsListener extends NetworkSettingClickListener
{
	public SubjectNetworkSettingsListener(UGSubjectActivity activity)
	{
		super(activity);
	}
}
