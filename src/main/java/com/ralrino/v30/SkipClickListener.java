package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.tab.UGRecommActivity;

/**
 * 推荐页的三个入口（标签 302 活动, 303 专题, 308 礼包）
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
	}
}
