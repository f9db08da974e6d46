/*
 * On a what-0 message, broadcasts the app's tab-switch action with code "102"; other messages are
 * ignored. The handler runs on the main looper, and the receiver of the broadcast decides what the
 * code means.
 */
package com.ralrino.v30;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGWapActivity;

/**
 * 全屏论坛页打开后，让首页回到第一个 tab（编号 102），离开论坛时不停在论坛 tab
 */
public class WapHomeTabHandler extends Handler
{
	private UGWapActivity activity;

	public WapHomeTabHandler(UGWapActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			Intent intent = new Intent("com.ralrino.sample.appshop.moretotab");
			intent.putExtra("code", "102");
			activity.sendBroadcast(intent);
		}
	}
}
