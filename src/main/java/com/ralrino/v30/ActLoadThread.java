/*
 * Background thread that fetches acts from the activity's repository and sends them to the
 * activity's handler.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGActActivity;

/**
 * 取活动列表
 */
public class ActLoadThread extends Thread
{
	private UGActActivity activity;

	public ActLoadThread(UGActActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// what is 0; ActHandler ignores it and reads only obj.
		Message.obtain(UGActActivity.getHandler(activity), 0,
				UGActActivity.getRepository(activity).getActs()).sendToTarget();
	}
}
