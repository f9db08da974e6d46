/*
 * Opens the system wireless settings from the detail page's reviews; all behaviour is inherited.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页评论加载更多没有网络：打开网络设置
 */
public class NetworkSettingsListener extends NetworkSettingClickListener
{
	public NetworkSettingsListener(UGDetailActivity activity)
	{
		super(activity);
	}
}
