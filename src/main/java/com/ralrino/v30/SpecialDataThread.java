/*
 * Fetches a topic's detail and first page, at offset 0, for the activity's key id and recommend
 * id. It posts the response to the topic handler as what 0 when it is non-null with code "100",
 * and what 1 otherwise. Subclasses reach the activity through the protected field.
 */
package com.ralrino.v30;

import android.os.Message;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 取专题：详情和第一页应用
 */
public class SpecialDataThread extends Thread
{
	protected UGSpeicalActivity activity;

	public SpecialDataThread(UGSpeicalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		SpecialDataResponse r = new DataRequester(activity).getSpecial(UGSpeicalActivity.getKeyId(activity),
				UGSpeicalActivity.getRecommendId(activity), 0);
		Message.obtain(UGSpeicalActivity.getHandler(activity), r != null && "100".equals(r.getCode()) ? 0 : 1,
				r).sendToTarget();
	}
}
