/*
 * Main-looper handler that maps message codes to UGDownManagerActivity updates: 0 refreshes the
 * lists, 1 hides the gauge view and applies the UserCenterInfo in obj, and 2 shows an error using
 * the string in obj. Any other code is ignored.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页：0 刷新三个列表, 1 显示用户信息(obj), 2 出错(obj 为状态码)
 */
public class DownManagerHandler extends Handler
{
	private UGDownManagerActivity activity;

	public DownManagerHandler(UGDownManagerActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			UGDownManagerActivity.callRefreshLists(activity);
		} else if (msg.what == 1)
		{
			UGDownManagerActivity.getGaugeInfo(activity).setVisibility(View.GONE);
			UGDownManagerActivity.callApplyState(activity, (UserCenterInfo) msg.obj);
		} else if (msg.what == 2)
		{
			UGDownManagerActivity.callShowError(activity, (String) msg.obj);
		}
	}
}
