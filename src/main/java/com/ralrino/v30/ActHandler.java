/*
 * Receives the act list loaded by ActLoadThread on the main looper. It stores the list on the
 * activity and refreshes the pager.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGActActivity;

import java.util.List;

/**
 * 活动列表取到（obj，失败为 null）：填入翻页
 */
public class ActHandler extends Handler
{
	private UGActActivity activity;

	public ActHandler(UGActActivity activity)
	{
		// The main looper is used so pager updates run on the UI thread whichever thread created
		// the handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Results that arrive after the activity began finishing are dropped.
		if (!activity.isFinishing())
		{
			UGActActivity.setActivityList(activity, (List) msg.obj);
			UGActActivity.refreshPager(activity);
		}
	}
}
