/*
 * Click listener that finishes the activity it was given.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;

/**
 * 头部返回：关闭页面
 */
public class BaseBackClickListener implements View.OnClickListener
{
	private Activity activity;

	public BaseBackClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
