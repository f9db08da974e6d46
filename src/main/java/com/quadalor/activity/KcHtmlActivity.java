/*
 * Web page screen. Its title comes from the "title" extra and its page from the "url" extra; a
 * missing title shows as empty text.
 */
package com.quadalor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadalor.KcApplication;
import com.quadalor.R;

/**
 * 网页页面：显示extra "url"所指的网页(程序自带的说明页在assets中)，标题为extra "title"
 */
public class KcHtmlActivity extends KcBaseActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_html);
		// The title bar must be initialised before the back button and title text are set on it.
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		String title = getIntent().getStringExtra("title");
		mTitleTextView.setText(title == null ? "" : title);
		webView = (WebView) findViewById(R.id.html_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		// Registered with the application after loading, like other screens, so it can be closed
		// along with them.
		KcApplication.getInstance().addActivity(this);
	}
}
