/*
 * Delivers topic list results from background threads to UGSubjectActivity on the main looper,
 * mapping each message code to a static call on the activity.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 专题列表：11 第一页，-11 第一页失败，22 下一页，-22 下一页失败（arg1：1 服务器，2 没有网络）
 */
public class SubjectHandler extends Handler
{
	private UGSubjectActivity activity;

	public SubjectHandler(UGSubjectActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Results that arrive after the activity has begun finishing are dropped.
		if (activity.isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
		case 11:
			UGSubjectActivity.callShowList(activity, (SubjectResponse) msg.obj);
			break;
		case -11:
			UGSubjectActivity.callShowNetworkError(activity);
			break;
		case 22:
			// Success of the next page passes 0 as the reason, while -22 passes arg1.
			UGSubjectActivity.callHandleLoadMore(activity, (SubjectResponse) msg.obj, 0);
			break;
		case -22:
			UGSubjectActivity.callHandleLoadMore(activity, (SubjectResponse) msg.obj, msg.arg1);
			break;
		}
	}
}
