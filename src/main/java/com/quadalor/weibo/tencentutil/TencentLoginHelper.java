/*
 * Turns a QQ access token into an openid by querying graphUri on a background thread. It calls
 * back only on success. bindOpenId and saveOpenId store an openid under a single fixed
 * KcUserConfig key.
 */
package com.quadalor.weibo.tencentutil;

import android.content.Context;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QQ登录：用授权页得到的access_token向QQ开放平台查询openid，并保存与KC帐号绑定的openid
 */
public class TencentLoginHelper {
	/** QQ开放平台地址(设置项)，令牌查询为 graphUri + "/oauth2.0/me" */
	public static String graphUri = "https://graph.qq.com";

	/**
	 * Compiled once and reused, since every login runs the same match.
	 */
	private static final Pattern OPENID = Pattern.compile("\"openid\"\\s*:\\s*\"([^\"]+)\"");
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final TencentLoginHelper instance = new TencentLoginHelper();

	public static TencentLoginHelper getInstance() {
		return instance;
	}

	/** 查询结果回调 */
	public interface TencentLoginListener {
		void onLoginSuccess(String openId, String accessToken);
	}

	/**
	 * 后台查询令牌对应的openid，成功时回调listener
	 */
	public void login(final String accessToken, final TencentLoginListener listener) {
		// A null or empty token returns silently; the listener is never called.
		if (accessToken == null || accessToken.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The token is URL-encoded before it goes into the query string.
					conn = (HttpURLConnection) new URL(graphUri + "/oauth2.0/me?access_token="
							+ URLEncoder.encode(accessToken, "UTF-8")).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int n;
					while ((n = in.read(b)) > 0) {
						buf.write(b, 0, n);
					}
					in.close();
					Matcher m = OPENID.matcher(buf.toString("UTF-8"));
					// If no openid is found, the listener is not called and nothing is logged.
					if (m.find()) {
						// This runs on the worker thread; a listener that touches views must
						// switch threads itself.
						listener.onLoginSuccess(m.group(1), accessToken);
					}
				} catch (Exception e) {
					// Network and parse failures are only logged, and the listener gets no signal.
					CustomLog.i("TencentLoginHelper", "token check failed: " + e);
				} finally {
					// conn may still be null if URL construction threw, hence the check.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/** 保存与KC帐号绑定的openid */
	public void bindOpenId(Context context, String openid) {
		// A single fixed key means each call overwrites the previous openid.
		KcUserConfig.setData(context, "jkey_tencentopenid", openid);
	}

	/** 同bindOpenId */
	public void saveOpenId(Context context, String openid) {
		bindOpenId(context, openid);
	}
}
