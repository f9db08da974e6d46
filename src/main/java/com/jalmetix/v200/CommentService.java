/*
 * Sends every store request as an HTTP GET to CommentConfig.serverUrl plus an action name. It adds
 * the stored ids, the current token and any extra parameters, and parses the reply body as JSON.
 * request turns every failure into null and result wraps non-null replies, so each public call
 * returns null on failure.
 */
package com.jalmetix.v200;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmetix.common.CApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网店服务器的请求: 注册、首页、菜单页、详情、评论、统计记录。每个请求带上用户id、应用id、渠道号和token，应答是JSON。
 */
public class CommentService {
	/** SDK的设置文件，存放ids和定时器标志 */
	public static final String PREFS = "userLogin";

	private Context context;

	public CommentService(Context context) {
		this.context = context;
	}

	/**
	 * 向服务器发一个请求，keyValues是参数名和值交替；连不上或应答不对时返回null
	 */
	public JSONObject request(String action, String... keyValues) {
		try {
			return send(action, keyValues);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private JSONObject send(String action, String... keyValues) throws Exception {
		// The ids come from the preferences JZADBase.saveIds writes, and the token from
		// JZADBase.register.
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		StringBuilder url = new StringBuilder(CommentConfig.serverUrl).append(action)
				.append("?uid=").append(encode(prefs.getString("jzad_uid", "")))
				.append("&appid=").append(encode(prefs.getString("jzad_appid", "")))
				.append("&channelid=").append(encode(prefs.getString("jzad_channelid", "")))
				.append("&token=").append(encode(CApplication.getInstance().getToken()));
		// Extra arguments are read as name-value pairs, and an odd trailing name is ignored.
		// request("menu", "menuId", "7", "page", "1") ends with &menuId=7&page=1. Names are
		// appended as given; only values are encoded.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			url.append('&').append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		// Ten seconds to connect and twenty to read; a timeout throws and becomes null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// An error HTTP status makes getInputStream throw, which request also turns into null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, and text that is not a JSON object throws and yields
			// null.
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(String value) throws Exception {
		// A null value is sent as an empty parameter.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/**
	 * 注册SDK，应答带token和退出标志
	 */
	public JSONObject register() {
		return request("register");
	}

	private static CommentResult result(JSONObject json) {
		return json == null ? null : new CommentResult(json);
	}

	public CommentResult getHomePage(Context ctx, String pageNo) {
		return result(request("home", "page", pageNo));
	}

	public CommentResult getMenuPage(Context ctx, String menuId, String pageNo) {
		return result(request("menu", "menuId", menuId, "page", pageNo));
	}

	public CommentResult getDetail(Context ctx, CommentInfo appInfo, String channel) {
		return result(request("detail", "appId", appInfo.getAppId(), "channel", channel));
	}

	public CommentResult fetchComments(Context ctx, CommentInfo ad, String pageNo) {
		return result(request("comments", "adId", ad.getAdId(), "page", pageNo));
	}

	/**
	 * 提交评论，内容已按UTF-8编码
	 */
	public CommentResult submitComment(Context ctx, CommentInfo comment) {
		return result(request("comment", "adId", comment.getAdId(), "rating", comment.getRating(),
				"content", comment.getContent(), "name", comment.getName(), "date", comment.getDate()));
	}
}
