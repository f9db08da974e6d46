/*
 * Broadcast receiver for the main screen that dispatches on the intent action. One action hides
 * the loading image, one selects a tab by the "code" extra, and one starts UGWapActivity with the
 * forwarded link and title. Other actions are ignored.
 */
package com.ralrino.v30;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrino.activity.UGWapActivity;
import com.ralrino.activity.tab.UGMainActivity;

/**
 * 首页的广播：隐藏载入图、按编号切换 tab、打开 wap 页
 */
public class ActionReceiver extends BroadcastReceiver
{
	private UGMainActivity main;

	public ActionReceiver(UGMainActivity main)
	{
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Constant-first equals keeps a null action from throwing; it just matches nothing.
		if ("com.ralrino.sample.appshop.gone".equals(action))
		{
			UGMainActivity.getLoadingImage(main).setVisibility(View.GONE);
		} else if ("com.ralrino.sample.appshop.moretotab".equals(action))
		{
			String code = intent.getStringExtra("code");
			// A missing code becomes "" so selectTab never receives null.
			UGMainActivity.selectTab(main, code == null ? "" : code);
		} else if ("com.ralrino.gameSDK.action.main.wap".equals(action))
		{
			// Extras are copied as given; when the broadcast lacks them, null values are put.
			Intent wap = new Intent(main, UGWapActivity.class);
			wap.putExtra("waplink", intent.getStringExtra("waplink"));
			wap.putExtra("waptitle", intent.getStringExtra("waptitle"));
			main.startActivity(wap);
		}
	}
}
