/*
 * Adds nothing to NetworkSettingClickListener; it only narrows the constructor to
 * UGDownManagerActivity.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页没有网络：打开网络设置
 */
public class DownManagerNetworkSettingsListener extends NetworkSettingClickListener
{
	public DownManagerNetworkSettingsListener(UGDownManagerActivity activity)
	{
		super(activity);
	}
}
