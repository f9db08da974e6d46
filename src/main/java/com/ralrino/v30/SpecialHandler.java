/*
 * Runs on the main looper and applies topic results to the activity, dropping messages once the
 * activity is finishing. Codes 0 and 1 answer the first load, and only 0 stores the detail before
 * reporting "succ". Codes 2 and 3 answer a load-more request. Both pass the response, which may be
 * null on 3, to setListData before reporting the outcome.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页：0 专题取到，1 专题失败，2 下一页取到，3 下一页失败
 */
public class SpecialHandler extends Handler
{
	private UGSpeicalActivity activity;

	public SpecialHandler(UGSpeicalActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
		case 0:
			UGSpeicalActivity.setDetailData(activity, (SpecialDataResponse) msg.obj);
			activity.onRequestResult("succ");
			break;
		case 1:
			activity.onRequestResult("fail");
			break;
		case 2:
		case 3:
			UGSpeicalActivity.setListData(activity, (SpecialDataResponse) msg.obj);
			UGSpeicalActivity.callHandleLoadMessage(activity, msg.what == 2 ? "succ" : "fail");
			break;
		}
	}
}
