/*
 * Starts the system wireless settings screen from the held activity on any click; subclasses only
 * narrow which activity type the constructor accepts.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 没有网络时：打开系统的网络设置
 */
public class NetworkSettingClickListener implements View.OnClickListener
{
	private Activity activity;

	public NetworkSettingClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
