/*
 * Opens the system wireless settings from the detail page's screenshots; all behaviour is
 * inherited.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页截图区没有网络：打开网络设置
 */
public class NetworkStateListener extends NetworkSettingClickListener
{
	public NetworkStateListener(UGDetailActivity activity)
	{
		super(activity);
	}
}
