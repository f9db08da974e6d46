/*
 * Base tab activity that locks portrait orientation, removes the title bar and inflates its layout
 * by resource name through ResourceHelper. Subclasses get the TabHost from obtainTabHost.
 */
package com.ralrino.activity.base;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.ralrino.v30.ResourceHelper;

/**
 * 带头部（返回、标题、下载角标、搜索）和底部 tab 的首页框架
 */
public abstract class UGBaseTabActivity extends TabActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The title feature must be requested before setContentView; Android throws if it comes
		// after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getInstance().getLayoutView(this, "ux_game_layout_main"));
	}

	/**
	 * This wraps TabActivity.getTabHost, which returns the TabHost found in the inflated layout.
	 */
	protected TabHost obtainTabHost()
	{
		return getTabHost();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
