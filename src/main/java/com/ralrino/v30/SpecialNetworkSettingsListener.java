/*
 * Reuses NetworkSettingClickListener unchanged for the UGSpeicalActivity screen; all click
 * behavior comes from the superclass.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题没有网络，点击屏幕：打开网络设置
 */
public class SpecialNetworkSettingsListener extends NetworkSettingClickListener
{
	public SpecialNetworkSettingsListener(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
