/*
 * Opens UGWapActivity on the forum address from AdConfig, putting the link in the waplink extra
 * and the fixed title in the waptitle extra.
 */
package com.ralrino.v30;

import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGDetailActivity;
import com.ralrino.activity.UGWapActivity;

/**
 * 论坛按钮：打开论坛页
 */
public class ForumListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public ForumListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, UGWapActivity.class);
		intent.putExtra("waplink", AdConfig.getForumUrl(activity));
		intent.putExtra("waptitle", "论坛");
		activity.startActivity(intent);
	}
}
