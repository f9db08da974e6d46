/*
 * On click, shows a loading text in the gauge view and starts a new UserCenterLoadThread, whose
 * result comes back through the activity's handler.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页出错后点击：重新取用户信息
 */
public class UserCenterRetryListener implements View.OnClickListener
{
	private UGDownManagerActivity activity;

	public UserCenterRetryListener(UGDownManagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGDownManagerActivity.getGaugeInfo(activity).setText("正在加载...");
		new UserCenterLoadThread(activity).start();
	}
}
