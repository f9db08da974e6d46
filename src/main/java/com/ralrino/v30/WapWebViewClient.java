/*
 * Keeps navigation inside the wap page's own WebView. Once a page finishes, it hides the
 * activity's tip view and the optional progress view and lets network images load.
 */
package com.ralrino.v30;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrino.activity.UGWapActivity;

/**
 * wap 页：链接在本页打开；载入完成后隐藏提示并显示图片
 */
public class WapWebViewClient extends WebViewClient
{
	private UGWapActivity activity;
	private View progress;

	/**
	 * @param progress 载入时显示的额外视图，可为 null
	 */
	public WapWebViewClient(UGWapActivity activity, View progress)
	{
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		// Returning true after loadUrl keeps the link in this WebView instead of handing it to
		// another app.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		UGWapActivity.getTipView(activity).setVisibility(View.GONE);
		// progress may be null, so it is checked; the tip view is not.
		if (progress != null)
		{
			progress.setVisibility(View.GONE);
		}
		view.getSettings().setBlockNetworkImage(false);
	}
}
