/*
 * Shows an OAuth authorize page in a WebView and captures the access token from the redirect to
 * the callback URL. SinaWebViewClient intercepts the callback either in shouldOverrideUrlLoading
 * or in onPageStarted. It parses the fragment or query into key/value pairs, stores the token and
 * flags in KcUserConfig, hands the token to TencentLoginHelper and finishes. Every other URL loads
 * in the same WebView with the progress bar shown. onDestroy wipes the WebView's history, cache
 * and databases.
 */
package com.quadalor.activity.sildingscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.weibo.tencentutil.TencentLoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class QQloginActivity extends  KcBaseActivity {
	
	//标题和授权地址
	private String titleName,loginUrl;
	
	private WebView webView;
	View progressBar ;//加载进度
	/**
	 * Goes through runOnUiThread, so it can be called from WebViewClient callbacks on any thread.
	 */
	final void showProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(progressBar.VISIBLE);
			}
		});
	}
	final void hideProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(progressBar.GONE);
			}
		});
	}
	Context context = this;
	String accessToken;
	/**
	 * Message 100 carries the bind result in arg1. 0 only toasts success, and anything else clears
	 * the stored token flags. Nothing in this class sends it.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				int ret = msg.arg1;
				if (ret==0) {
					mToast.show("腾讯QQ帐号与云聊账号绑定成功！", Toast.LENGTH_LONG);
				} else {
					KcUserConfig.setData(context, "jkey_newtencentlogintokon", false);
					KcUserConfig.setData(context, "jkey_loginqq_ok", "");
					mToast.show("腾讯QQ帐号与云聊账号绑定失败！", Toast.LENGTH_LONG);
				}
				break;
			}
		}
	};
	private class SinaWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The callback is checked here and again in onPageStarted, so it is caught by
			// whichever hook sees it first. Returning true stops the WebView from loading it.
			if (url != null && url.startsWith("http://www.app.example/")) {
				QQURL(url);
				return true;
			}
			showProgressBar();
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url != null && url.startsWith("http://www.app.example/")) {
				view.stopLoading();
				QQURL(url);
				return;
			}
			showProgressBar();
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressBar();
			super.onPageFinished(view, url);
		}
		//解析回调地址中的access_token
		private void QQURL(String url) {
			try {
				hideProgressBar();
				// Logs only the part before the first ? or #, which keeps the parameters out of
				// the log.
				CustomLog.i("QQloginActivity", "url=" + url.split("[?#]")[0]);
				int i ;
				// The fragment takes priority over the query. If neither is present, indexOf gives
				// -1 and substring(0) parses the whole URL.
				if (url.indexOf('#') >= 0) {
					i = url.indexOf('#');
					url = url.substring(i+1);
				} else {
					i = url.indexOf('?');
					url = url.substring(i+1);
				}
				String[] params_kv = url.split("&");
				HashMap<String, String> hash = new HashMap<String, String>();
				for (String str : params_kv) {
					String[] ha = str.split("=");
					// For example, "access_token=abc&expires_in=60" maps to {access_token: abc,
					// expires_in: 60}. A pair without "=" maps to "", a repeated key keeps its
					// last value, and values are not URL-decoded.
					hash.put(ha[0], ha.length > 1 ? ha[1] : "");
				}
				accessToken = hash.get("access_token");
				if (accessToken!=null && accessToken.length()>0) {
					KcUserConfig.setData(context, "jkey_loginqq_ok", "ok");
					KcUserConfig.setData(context, "jkey_tencentlogintokon", accessToken);
					KcUserConfig.setData(context, "jkey_newtencentlogintokon", true);
				} else {
					KcUserConfig.setData(context, "jkey_loginqq_ok", "");
					KcUserConfig.setData(context, "jkey_newtencentlogintokon", false);
				}
				// Called in both branches, so it receives null when no token was found. The
				// listener does nothing.
				TencentLoginHelper.getInstance().login(accessToken, new TencentLoginHelper.TencentLoginListener(){
					@Override
					public void onLoginSuccess(String openId, String accessToken) {
					}
				});
				finish();
	        } catch (Exception e) {
	            e.printStackTrace();
	            KcUserConfig.setData(context, "jkey_newtencentlogintokon", false);
	            KcUserConfig.setData(context, "jkey_loginqq_ok", "");
	            finish();
	        }
		}
	}

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(mContext, "buUserRegback");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除title标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		//显示信号栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.layout_weibo_webview);
		titleName = getIntent().getStringExtra("titleName");
		// The callback URL is URL-encoded into redirect_uri. It must match the prefix that
		// SinaWebViewClient checks.
		loginUrl = "https://graph.qq.com/oauth2.0/authorize?client_id=YOUR_QQ_APP_ID&response_type=token&redirect_uri=";
		String mcallbackUrl = "http://www.app.example/";
		String requestUrl = loginUrl + URLEncoder.encode(mcallbackUrl);
		initTitleNavBar();
		mTitleTextView.setText(titleName);
		showLeftNavaBtn(R.drawable.title_back_jt);
		progressBar = findViewById(R.id.show_request_progress_bar);
		webView = (WebView) findViewById(R.id.webview);
		// The client is set before loadUrl, so even the first redirect is intercepted.
		webView.setWebViewClient(new SinaWebViewClient());
		//去除滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		//请求焦点
		webView.requestFocus();
		//获取顶级窗口的WebViewSetting 设置对象
		WebSettings webSettings = webView.getSettings();
		//设置支持JavaScript 
		webSettings.setJavaScriptEnabled(true);
		//支持放大，缩小
		webSettings.setBuiltInZoomControls(true);
		//设置可以支持缩放
		webSettings.setSupportZoom(true);
		//不使用缓存,每次从网络获取数据
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(requestUrl);
	}
	
	@Override
	protected void onDestroy() {
		// Wipes WebView state, cache files one directory level deep and the webview databases. Any
		// error is only logged.
		super.onDestroy();
		showProgressBar();
		try {
			webView.clearSslPreferences();
			webView.clearView();
			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearMatches();
			webView.destroy();

			File f = CacheManager.getCacheFileBaseDir();
			if (f != null && f.exists() && f.isDirectory()) {
				for (File file : f.listFiles())
					file.delete();
				f.delete();
			}
			mContext.deleteDatabase("webview.db");
			mContext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the back event, then leaves the key to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(mContext, "buUserRegback");
		}
		return super.onKeyDown(keyCode, event);
	}
}
