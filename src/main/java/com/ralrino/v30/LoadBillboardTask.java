/*
 * Requests the billboard inside run() itself, so the caller chooses the thread. It sends what 0
 * with the info, or what 1 with null, to the activity's UI handler, and calls saveBillboardCache
 * only on success.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSearchActivity;

/**
 * 取搜索风云榜
 */
public class LoadBillboardTask implements Runnable
{
	private UGSearchActivity activity;

	public LoadBillboardTask(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		BillboardInfo info = new DataRequester(activity).loadBillboard();
		Message msg = Message.obtain(UGSearchActivity.getUiHandler(activity));
		msg.what = info == null ? 1 : 0;
		msg.obj = info;
		msg.sendToTarget();
		if (info != null)
		{
			activity.saveBillboardCache(null);
		}
	}
}
