/*
 * Runs a Tencent OAuth login page inside a WebView and turns its redirect into an access token,
 * choosing between the QQ space flow and the Tencent weibo flow from the intent's "weiboName"
 * extra. The page is loaded in onCreate, and MyWebViewClient watches each navigation for the
 * redirect, which it hands to handleAuthRedirect. For QQ space the token is read straight from the
 * redirect URL and an open id is then requested; for weibo the returned code is exchanged for a
 * token. Both requests go through TencentApi with listeners built on this activity. The WebView
 * callbacks and those listeners share the isTxWeibo flag, accessToken and the progress bar, and
 * onDestroy tears down the WebView and its caches.
 */
package com.quadalor.weibo.tencentutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.base.CustomLog;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;


public class TencentAuthView extends Activity {

	private WebView webView;
	private TextView titleView; 
	String weiboName;
	boolean isTxWeibo;
	private String authUrl;
	String accessToken;
	View progressBar;
	Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		setContentView(R.layout.layout_weibo_webview);
		Intent intent = getIntent(); 
		weiboName = intent.getStringExtra("weiboName");
		// Any value other than "qzone", including a missing extra (null), selects the Tencent
		// weibo flow.
		isTxWeibo = !"qzone".equals(weiboName);
		String appid,scope,redirectURI;
		String url;
		if(isTxWeibo){
			appid = "YOUR_TENCENT_WEIBO_APP_ID";
			url = new StringBuffer().append("https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=")
									.append(appid)
									.append("&response_type=code&redirect_uri=")
									.append("http://wap.vendor.example")
									.toString();
		}else{

			appid = "YOUR_QQ_APP_ID";
			scope = "get_user_info,get_user_profile,get_simple_userinfo,add_share,add_topic,add_t,add_pic_t,add_idol";
			redirectURI = "tencentauth://auth.qq.com";
			// The current time is concatenated after '#' before formatting, so it lands in the URL
			// fragment; the seven %s slots are filled in order on the next line.
			authUrl =  "https://graph.qq.com/oauth2.0/authorize?response_type=token&display=mobile&client_id=%s&scope=%s&redirect_uri=%s&status_userip=%s&status_os=%s&status_machine=%s&status_version=%s#"+System.currentTimeMillis();
			// If no non-loopback IPv4 address is found, status_userip is sent as an empty string.
			url = String.format(authUrl,appid,scope,redirectURI,getLocalIpAddress(),Build.VERSION.RELEASE,Build.MODEL,Build.VERSION.SDK); 
		}
		
		titleView = (TextView)findViewById(R.id.sys_title_txt);
		titleView.setText(isTxWeibo 
				? this.getResources().getString(R.string.weibo_bind_txweibo)
						: this.getResources().getString(R.string.weibo_bind_qqspace));
		progressBar = findViewById(R.id.show_request_progress_bar);
		
		
		webView = (WebView)findViewById(R.id.webview);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();  
		
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		//设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		
		// LOAD_NO_CACHE makes every load of the authorize page go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);  
	}

	

	private class MyWebViewClient extends WebViewClient {// 重写一个WebViewClient用于把页面显示在一个view中，而不用默认的浏览器

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url); 
			hideProgressBar();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) { 
			showProgressBar();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			// QQ space redirects are recognised by their scheme prefix, weibo ones by any URL
			// containing "code=". Returning true in both branches means the WebView never
			// navigates by itself, so any other URL is reloaded explicitly here.
			if(url.startsWith("tencentauth://auth.qq.com") || (isTxWeibo && url.contains("code="))){
				handleAuthRedirect(url);
			}else{
				view.loadUrl(url);
			}
			return true; 
		}
	}

	// 解析授权回调地址：QQ空间直接取access_token，腾讯微博用code换取access_token
	private void handleAuthRedirect(String url) {
		hideProgressBar();
		if(!isTxWeibo){
			// QQ space puts the token in the fragment, with the query string as a fallback. If
			// neither '#' nor '?' is present, indexOf gives -1, so substring(0) parses the whole
			// URL.
			String paramStr = url.indexOf('#') >= 0
					? url.substring(url.indexOf('#') + 1)
					: url.substring(url.indexOf('?') + 1);
			String[] pars = paramStr.split("&");
			HashMap<String, String> params = new HashMap<String, String>();
			for(String par:pars){
				String[] keyValue = par.split("=");
				// "access_token=XYZ&expires_in=60" yields {access_token=XYZ, expires_in=60}. For
				// "a=b=c", split keeps only "b" as the value, and a key with no '=' maps to "".
				params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
			// This is null if the redirect had no access_token, and it is passed on unchanged.
			accessToken = params.get("access_token");
			TencentApi.getInstance().requestOpenId(accessToken, new OpenIdListener(this));
			return;
		}
		int index = url.indexOf("code=");
		// A match at position 0 is ignored, and adding 5 skips the "code=" prefix.
		if(index > 0){
			index += 5;
			String codeStr = url.substring(index);
			int end = codeStr.indexOf("&");
			// For "...?code=abc&state=1" this takes "abc"; without a following '&', the rest of
			// the URL is the code.
			String code = end > 0 ? codeStr.substring(0, end) : codeStr;
			StringBuffer tokenUrl = new StringBuffer();
			tokenUrl.append("https://open.t.qq.com/cgi-bin/oauth2/access_token?client_id=YOUR_TENCENT_WEIBO_APP_ID&client_secret=YOUR_TENCENT_WEIBO_APP_SECRET&redirect_uri=http://wap.vendor.example&grant_type=authorization_code&code=")
					.append(code);
			TencentApi.getInstance().requestAccessToken(tokenUrl.toString(), new AccessTokenListener(this));
		}
	}

	Handler handler = new AuthHandler(this);
	
	static private String getLocalIpAddress() {
		// 获取本地IP对象
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Interfaces and addresses are scanned in enumeration order, and the first
					// non-loopback IPv4 address wins, so IPv6 addresses are skipped. Any exception
					// is printed and the method falls through to "".
					if (!inetAddress.isLoopbackAddress()) {
						String ipaddress = inetAddress.getHostAddress().toUpperCase();
						boolean isIPv4 = inetAddress instanceof Inet4Address;
						if (isIPv4)
							return ipaddress;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}  
	
	final void hideProgressBar() {
		// Posting to the UI thread lets WebView callbacks and listener callbacks on other threads
		// change the view's visibility.
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	
	
	final void showProgressBar() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Writes a different fixed message under the "SHARE" tag for each flow.
	 */
	void logBindShare() {
		if(isTxWeibo){
			CustomLog.i("SHARE", "\u817e\u8baf\u5fae\u535a\u7ed1\u5b9a\u540e\u7acb\u5373\u5206\u4eab");
		}else{
			CustomLog.i("SHARE", "\u817e\u8baf\u7ed1\u5b9a\u540e\u7acb\u5373\u5206\u4eab");
		}
	}

	void requestBind() {
		TencentApi.getInstance().bindAccount(weiboName, new BindListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		showProgressBar();
		try{
			webView.freeMemory();
			webView.clearSslPreferences();
			webView.clearView();
			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearMatches();
			webView.destroy();
			// Only files directly inside the cache base directory are deleted before the directory
			// itself. Everything sits in one try block, so an exception in any step skips the
			// remaining cleanup.
			File f = CacheManager.getCacheFileBaseDir();
			if (f != null && f.exists() && f.isDirectory()) {
				for (File file : f.listFiles()) {
					file.delete();
				}
				f.delete();
			}
			// 清除WebView缓存数据库
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
