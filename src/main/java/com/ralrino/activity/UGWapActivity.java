/*
 * Shows a web page inside the base activity frame, taking its title, address and options from the
 * launching Intent. onCreate passes the intent to handleIntent, which sets up the back areas and
 * reads the extras before calling setupWebView. setupWebView puts the WebView into the base
 * content area and loads the address built by buildUrl, with device and user parameters appended.
 * dispatchKeyEvent handles back presses, stepping back through web history before closing. An
 * optional delayed message goes to WapHomeTabHandler 1.5 seconds after setup.
 */
package com.ralrino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.AdConfig;
import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.StatsReporter;
import com.ralrino.v30.WapBackListener;
import com.ralrino.v30.WapHeadBackListener;
import com.ralrino.v30.WapHomeTabHandler;
import com.ralrino.v30.WapWebViewClient;

import java.net.URLEncoder;

public class UGWapActivity extends UGBaseActivity
{

	private TextView tipView;
	private WebView webView;

	private ResourceHelper uiLoader;

	private String title;
	private String url;

	private int enterAnim;
	private int exitAnim;

	private boolean hideTitle;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back is acted on at key release. The press still goes through super, which sends it to
		// onKeyDown.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP)
		{
			// With history, the page steps back one entry; otherwise the screen closes.
			if (webView != null && webView.canGoBack())
			{
				webView.goBack();
			} else
			{
				finish();
			}
		} else
		{
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		uiLoader = ResourceHelper.getInstance();
		enterAnim = uiLoader.getAnimId(this, "ux_game_2_activity_fade");
		exitAnim = uiLoader.getAnimId(this, "ux_game_2_activity_hold");
		overridePendingTransition(enterAnim, exitAnim);
		Intent intent = getIntent();
		// Sets the shared static AdConfig.isNormally from the extra, defaulting to true when the
		// extra is absent.
		AdConfig.isNormally = intent.getBooleanExtra("isNormally", true);
		handleIntent(intent);
	}

	/**
	 * 配置 WebView 及标题栏，并加载页面
	 */
	private void setupWebView()
	{
		// UGBaseActivity overrides setContentView to place this view into its content area rather
		// than replace the whole window.
		webView = (WebView) uiLoader.getLayoutView(this, "ux_game_wap");

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setJavaScriptEnabled(true);
		// 禁止缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 优先加载文字，后加载图片
		webView.getSettings().setBlockNetworkImage(true);
		// 优先加载
		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置监听
		webView.setWebViewClient(new WapWebViewClient(this, null));

		setContentView(webView);

		LinearLayout back = (LinearLayout) uiLoader.findViewByName(this, "lay_back",
				headLayout);
		back.setOnClickListener(new WapHeadBackListener(this));
		back.setVisibility(View.VISIBLE);

		// 标题
		((TextView) uiLoader.findViewByName(this, "tv_title", headLayout)).setText(title);

		tipView = (TextView) uiLoader.findViewByName(this, "tv_gauge_info",
				getWindow().getDecorView());
		tipView.setVisibility(View.VISIBLE);

		// An empty or null url loads nothing and leaves only the tip text in place.
		if (!TextUtils.isEmpty(url))
		{
			// 加载数据
			tipView.setText("\u6700\u65b0\u6570\u636e\u52a0\u8f7d\u4e2d. . .");

			// 隐藏title
			if (hideTitle)
			{
				headLayout.setVisibility(View.GONE);
			} else
			{
				// 显示title
				headLayout.setVisibility(View.VISIBLE);
			}
			webView.loadUrl(buildUrl());
		} else
		{
			tipView.setText("\u52a0\u8f7d\u5185\u5bb9\u4e3a\u7a7a");
		}
	}

	private String buildUrl()
	{
		// A "?" is added only when url has none, and a "&" only when url does not already end with
		// one. Example: path?a=1 becomes path?a=1&imei=..., and a bare path becomes
		// path?&imei=.... All values except ac and fromtype are URL-encoded with the platform
		// default charset.
		StringBuffer buffer = new StringBuffer(url);
		if (url.contains("?") == false)
			buffer.append("?");
		if (url.endsWith("&") == false)
			buffer.append("&");
		buffer.append("imei=").append(URLEncoder.encode(uiLoader.getImei(this)));
		buffer.append("&mac=").append(URLEncoder.encode(uiLoader.getMac(this)));
		buffer.append("&ac=").append(uiLoader.getAccessType(this));
		buffer.append("&username=").append(
				URLEncoder.encode(StatsReporter.getUserName(this)));
		buffer.append("&fromtype=1");
		return buffer.toString();
	}

	/**
	 * 根据意图设置内容
	 */
	void handleIntent(Intent intent)
	{
		// Hides the base download and search info areas, since this screen shows only the page.
		downInfoLayout.setVisibility(View.GONE);
		searchInfoLayout.setVisibility(View.GONE);
		title = intent.getStringExtra("waptitle");
		url = intent.getStringExtra("waplink");

		LinearLayout back = (LinearLayout) ResourceHelper.getInstance()
				.findViewByName(this, "lay_back", getWindow().getDecorView());
		back.setOnClickListener(new WapBackListener(this));
		back.setVisibility(View.VISIBLE);

		// Without the extra, hideTitle keeps its previous value, which is false for a fresh
		// activity.
		if (intent.hasExtra("hidetitle"))
		{
			hideTitle = intent.getBooleanExtra("hidetitle", false);
		}

		// Must run after title, url and hideTitle are read, since setupWebView uses all three.
		setupWebView();

		if (intent.hasExtra("toHomeTab"))
		{
			// Only a true toHomeTab extra posts message 0 to a WapHomeTabHandler, delayed by 1500
			// ms.
			if (intent.getBooleanExtra("toHomeTab", false))
			{
				Handler h = new WapHomeTabHandler(this);
				h.sendEmptyMessageDelayed(0, 1500);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Runs on the press part of back, before the default handling.
			ResourceHelper.getInstance().onBackKey(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	public static TextView getTipView(UGWapActivity activity)
	{
		return activity.tipView;
	}

	public static WebView getWebView(UGWapActivity activity)
	{
		return activity.webView;
	}

}
