/*
 * Runs on the main looper and turns the result of ReviewSubmitThread into UI changes. With what 0
 * it returns the review text, the current time, the star rating from arg1 and the returned AdInfo
 * to the caller as RESULT_OK, then closes the page. Any other what shows a toast and re-enables
 * the send button so the user can submit again.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralrino.activity.UGUserReviewActivity;

/**
 * 评论提交结果：0 成功，把评论和新的统计交回详情页；1 失败，可再提交
 */
public class ReviewHandler extends Handler
{
	private UGUserReviewActivity activity;

	public ReviewHandler(UGUserReviewActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Object[] result = (Object[]) msg.obj;
		if (msg.what == 0)
		{
			Intent data = new Intent();
			// msg.obj is the Object[] {stats, content} built by ReviewSubmitThread, so index 1 is
			// the text and index 0 is the AdInfo.
			data.putExtra("reviewcontent", (String) result[1]);
			data.putExtra("reviewtime", System.currentTimeMillis());
			data.putExtra("reviewstar", msg.arg1);
			data.putExtra("review", (AdInfo) result[0]);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else
		{
			Toast.makeText(activity, "评论提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
			UGUserReviewActivity.getSendButton(activity).setEnabled(true);
		}
	}
}
