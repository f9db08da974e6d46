/*
 * Opens the system wireless settings from the special page; all behaviour is inherited.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题加载更多没有网络：打开网络设置
 */
public class NetworkRetryClickListener extends NetworkSettingClickListener
{
	public NetworkRetryClickListener(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
