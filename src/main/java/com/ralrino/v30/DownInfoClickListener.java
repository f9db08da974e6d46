/*
 * Click listener that starts UGDownManagerActivity from the activity it was built with, using an
 * explicit intent with no extras.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGDownManagerActivity;

/**
 * 头部下载入口：打开我的下载
 */
public class DownInfoClickListener implements View.OnClickListener
{
	private Activity activity;

	public DownInfoClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, UGDownManagerActivity.class));
	}
}
