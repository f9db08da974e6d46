/*
 * Steps back through the web view's history when there is any, and otherwise closes the activity,
 * including when no web view exists.
 */
package com.ralrino.v30;

import android.view.View;
import android.webkit.WebView;

import com.ralrino.activity.UGWapActivity;

/**
 * wap 页返回：网页能后退就后退，否则关闭
 */
public class WapBackListener implements View.OnClickListener
{
	private UGWapActivity activity;

	public WapBackListener(UGWapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		WebView web = UGWapActivity.getWebView(activity);
		if (web != null && web.canGoBack())
		{
			web.goBack();
		} else
		{
			activity.finish();
		}
	}
}
