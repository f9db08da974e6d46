/*
 * Runs on the main looper and routes detail-page results from worker threads to UGDetailActivity
 * by message code. Every message is dropped once the activity is finishing.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGDetailActivity;

/**
 * 详情页的结果：11/-11 首次载入，22/-22 重新载入后显示或出错，44/-44 评论分页，55 换一批
 */
public class DetailHandler extends Handler
{
	private UGDetailActivity activity;

	public DetailHandler(UGDetailActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Results that arrive after the activity has started finishing are ignored, so no views of
		// a closing screen are touched.
		if (activity.isFinishing())
		{
			return;
		}
		DataResult r = (DataResult) msg.obj;
		// A null result gives an empty status string, which is what the 22/-22 and -44 routines
		// receive.
		String status = r == null ? "" : r.code;
		switch (msg.what)
		{
		case 11:
		case -11:
			UGDetailActivity.callHandleResultCode(activity, r, msg.what);
			break;
		case 22:
		case -22:
			UGDetailActivity.callDispatchResultCode(activity, r, msg.what, status);
			break;
		case 44:
			UGDetailActivity.callAppendReviewPage(activity, r.getReviews(), r.total);
			break;
		case -44:
			UGDetailActivity.callShowLoadMoreError(activity, r, status);
			break;
		case 55:
			UGDetailActivity.callBindHotGrid(activity, r.getHotApps());
			break;
		}
	}
}
