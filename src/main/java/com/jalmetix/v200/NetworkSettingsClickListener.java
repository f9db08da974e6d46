/*
 * When there is no network, a click on the screenshot prompt starts the system wireless settings
 * screen through Settings.ACTION_WIRELESS_SETTINGS, so the user can turn on a connection.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 没有网络时点击截图提示: 打开网络设置。
 */
public class NetworkSettingsClickListener extends DetailListener {
	public NetworkSettingsClickListener(JZADDetail detail, Activity activity) {
		super(detail, activity, null);
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
