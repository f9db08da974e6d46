/*
 * Fetches the detail of the activity's current app on a worker thread and posts the DataResult to
 * the activity's handler, tagged okWhat or failWhat; subclasses choose other code pairs.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGDetailActivity;

/**
 * 取应用详情；ok 与否分别以 okWhat、failWhat 交给 DetailHandler
 */
public class DataLoadThread extends Thread
{
	protected UGDetailActivity activity;
	private int okWhat;
	private int failWhat;

	public DataLoadThread(UGDetailActivity activity)
	{
		this(activity, 11, -11);
	}

	DataLoadThread(UGDetailActivity activity, int okWhat, int failWhat)
	{
		this.activity = activity;
		this.okWhat = okWhat;
		this.failWhat = failWhat;
	}

	@Override
	public void run()
	{
		DataResult r = new DataRequester(activity).getDetail(UGDetailActivity.getAppInfo(activity).getId());
		Message msg = Message.obtain(UGDetailActivity.getHandler(activity));
		// Success needs a non-null result, code "100" and an app; a failed fetch sends failWhat
		// with a null obj.
		msg.what = r != null && r.ok() && r.getApp() != null ? okWhat : failWhat;
		msg.obj = r;
		msg.sendToTarget();
	}
}
