/*
 * Fetches the subject list page for the activity's click type and page number. It sends what 22 on
 * code 100 or -22 otherwise, with arg1 set to 2 when offline and 1 when online, and the response,
 * possibly null, as obj.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSubjectActivity;

/**
 * 取专题列表的下一页（pageNumber）
 */
public class LoadMoreThread extends Thread
{
	private UGSubjectActivity activity;

	public LoadMoreThread(UGSubjectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		SubjectResponse r = new DataRequester(activity).getSubjects(UGSubjectActivity.getClickType(activity),
				UGSubjectActivity.getPageNumber(activity));
		boolean ok = r != null && "100".equals(r.getCode());
		// Network state is read after the request, so arg1 reflects the state once the request has
		// ended.
		boolean offline = "_NO_NETWORK".equals(ResourceHelper.getInstance().getNetworkType(activity));
		Message.obtain(UGSubjectActivity.getHandler(activity), ok ? 22 : -22, offline ? 2 : 1, 0, r)
				.sendToTarget();
	}
}
