/*
 * Opens the system wireless settings from the recommend page; all behaviour is inherited from
 * NetworkSettingClickListener.
 */
package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页“加载更多”没有网络时：打开网络设置
 */
public class LoadMoreNetworkClickListener extends NetworkSettingClickListener
{
	public LoadMoreNetworkClickListener(UGRecommActivity activity)
	{
		super(activity);
	}
}
