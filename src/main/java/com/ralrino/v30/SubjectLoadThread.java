/*
 * Fetches page 1 of the topics off the main thread and posts the result to the activity's handler:
 * what 11 when the code is "100", otherwise -11. In both cases the response, possibly null, is the
 * obj.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 取专题列表的第一页
 */
public class SubjectLoadThread extends Thread
{
	private UGSubjectActivity activity;

	public SubjectLoadThread(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		SubjectResponse r = new DataRequester(activity).getSubjects(UGSubjectActivity.getClickType(activity), 1);
		Message.obtain(UGSubjectActivity.getHandler(activity),
				r != null && "100".equals(r.getCode()) ? 11 : -11, r).sendToTarget();
	}
}
