/*
 * Opens one of three pages chosen by the clicked view's tag, after first reporting the click
 * through the activity's sender. Tag "302" opens UGActActivity, "303" opens UGSubjectActivity, and
 * any other tag opens UGGiftActivity. The tag is also passed on as the clicktype extra. Each entry
 * view must carry a String tag, or the cast throws.
 */
package com.ralrino.v30;

import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGActActivity;
import com.ralrino.activity.UGGiftActivity;
import com.ralrino.activity.UGSubjectActivity;
import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页的三个入口（标签 302 活动, 303 专题, 308 礼包）：打开对应的页面
 */
public class SkipClickListener implements View.OnClickListener
{
	private UGRecommActivity activity;

	public SkipClickListener(UGRecommActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String tag = (String) v.getTag();
		UGRecommActivity.getSender(activity).sendClick(tag, "");
		Class<?> page = "302".equals(tag) ? UGActActivity.class : "303".equals(tag) ? UGSubjectActivity.class
				: UGGiftActivity.class;
		Intent intent = new Intent(activity, page);
		intent.putExtra("clicktype", tag);
		activity.startActivity(intent);
	}
}
