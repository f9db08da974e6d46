/*
 * Fetches user center data off the main thread and posts it to the activity's handler: what 1 with
 * the info on code "100", otherwise what 2.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 我的下载页：取用户信息、排名和轮播图
 */
public class UserCenterLoadThread extends Thread
{
	private UGDownManagerActivity activity;

	public UserCenterLoadThread(UGDownManagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		UserCenterInfo info = new DataRequester(activity).getUserCenter();
		Message msg = Message.obtain(activity.handler);
		if (info != null && "100".equals(info.getCode()))
		{
			msg.what = 1;
			msg.obj = info;
		} else
		{
			msg.what = 2;
			// On failure, obj carries the server code, or "" when nothing was parsed, so the
			// handler always gets a String.
			msg.obj = info == null ? "" : info.getCode();
		}
		msg.sendToTarget();
	}
}
