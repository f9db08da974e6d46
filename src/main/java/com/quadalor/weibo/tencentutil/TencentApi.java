/*
 * Talks to Tencent's open platform over plain HTTP GETs, each on its own new thread. requestOpenId
 * and requestAccessToken both parse the response into a map and store the token and openid in the
 * shared singleton through remember. They then report to a RequestListener on that worker thread.
 * bindAccount must come after one of them succeeds, because it replays the remembered pair to its
 * listener synchronously.
 */
package com.quadalor.weibo.tencentutil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 腾讯开放平台：取openid、用code换access_token，并把得到的帐号绑定到程序中
 */
public class TencentApi {
	/** QQ互联地址(设置，可指向本机) */
	public static String graphHost = "https://graph.qq.com";
	/** 腾讯微博开放平台地址(设置，可指向本机) */
	public static String weiboHost = "https://open.t.qq.com";

	/**
	 * 请求结果
	 */
	public interface RequestListener {
		/** 成功，values为返回的各项(access_token、openid等) */
		void onComplete(HashMap<String, String> values);

		void onError(String reason);
	}

	/**
	 * Lazily created by getInstance, so every caller shares the same remembered token.
	 */
	private static TencentApi instance;
	/** 最近一次授权得到的令牌与openid */
	private String accessToken;
	/**
	 * Stays null after a QQ Zone lookup only if the response lacked it; bindAccount turns null
	 * into "".
	 */
	private String openId;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized TencentApi getInstance() {
		if (instance == null) {
			instance = new TencentApi();
		}
		return instance;
	}

	/**
	 * 用QQ空间的access_token取openid(后台线程)
	 */
	public void requestOpenId(final String token, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String body = get(graphHost + "/oauth2.0/me?access_token=" + token);
					// find() scans the whole body, so the "openid":"value" pair is picked up even
					// when the JSON is wrapped in other text.
					Matcher m = Pattern.compile("\"openid\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
					if (!m.find()) {
						// When no openid is present, the raw response body becomes the error
						// reason.
						listener.onError(body);
						return;
					}
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("access_token", token);
					values.put("openid", m.group(1));
					// remember runs before onComplete, so a listener that calls bindAccount
					// straight away sees the new values.
					remember(values);
					listener.onComplete(values);
				} catch (Exception e) {
					listener.onError(e.toString());
				}
			}
		}).start();
	}

	/**
	 * 腾讯微博：按url(含code)换取access_token(后台线程)，返回 access_token=..&openid=.. 形式
	 */
	public void requestAccessToken(final String url, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The default host in the given url is swapped for weiboHost, so changing
					// weiboHost redirects the call; a url without that prefix is fetched
					// unchanged.
					String body = get(url.replace("https://open.t.qq.com", weiboHost));
					HashMap<String, String> values = new HashMap<String, String>();
					// Splits a body like "access_token=abc&openid=xyz" into {access_token=abc,
					// openid=xyz}. Values are kept exactly as written, and a pair with no '=' or
					// with '=' first (eq <= 0) is skipped.
					for (String par : body.trim().split("&")) {
						int eq = par.indexOf('=');
						if (eq > 0) {
							values.put(par.substring(0, eq), par.substring(eq + 1));
						}
					}
					// A body without access_token, such as an error page, is reported as the error
					// reason.
					if (values.get("access_token") == null) {
						listener.onError(body);
						return;
					}
					remember(values);
					listener.onComplete(values);
				} catch (Exception e) {
					listener.onError(e.toString());
				}
			}
		}).start();
	}

	/**
	 * 绑定最近授权的帐号(weiboName为qzone或腾讯微博)
	 */
	public void bindAccount(String weiboName, RequestListener listener) {
		// With nothing remembered yet, the failure is reported at once on the caller's thread.
		if (accessToken == null) {
			listener.onError("未授权");
			return;
		}
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("weiboName", weiboName);
		values.put("access_token", accessToken);
		values.put("openid", openId == null ? "" : openId);
		// The listener is called synchronously on the caller's thread, unlike the two request
		// methods.
		listener.onComplete(values);
	}

	private synchronized void remember(HashMap<String, String> values) {
		accessToken = values.get("access_token");
		openId = values.get("openid");
	}

	/**
	 * Any HTTP failure or I/O error thrown here propagates to the request methods, which pass
	 * e.toString() to onError.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Only the connect phase gets a 15000 ms limit; no read timeout is set.
		conn.setConnectTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// The loop reads 4096-byte chunks until read returns 0 or -1, then decodes the whole
			// body as UTF-8.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// disconnect runs in finally, so the connection is released even when reading throws.
			conn.disconnect();
		}
	}
}
