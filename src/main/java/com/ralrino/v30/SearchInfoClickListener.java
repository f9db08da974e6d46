/*
 * Starts UGSearchActivity, with no extras, from whichever activity holds this header entry.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGSearchActivity;

/**
 * 头部搜索入口：打开搜索
 */
public class SearchInfoClickListener implements View.OnClickListener
{
	private Activity activity;

	public SearchInfoClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, UGSearchActivity.class));
	}
}
