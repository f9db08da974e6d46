/*
 * Lets ResourceHelper handle the back action for the activity first, then always finishes it, so
 * the list screen closes either way.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;

/**
 * 专题列表的返回：从商店外打开时回到商店首页
 */
public class SubjectBackClickListener implements View.OnClickListener
{
	private Activity activity;

	public SubjectBackClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ResourceHelper.getInstance().handleBackKey(activity);
		activity.finish();
	}
}
