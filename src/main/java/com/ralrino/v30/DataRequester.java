/*
 * Builds GET paths on the server address from AdConfig.getServer, reads each reply as UTF-8 JSON
 * through fetch, and turns it into result objects; any failure in fetch becomes null, which most
 * methods pass straight on. Apps from list, search, special and detail replies go into a static
 * map by id that all instances and threads share under its own lock, so findApp can answer from
 * memory before asking the server, and forget empties it. send and request run their fetch on a
 * new thread and never report back to the caller.
 */
package com.ralrino.v30;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 向商店服务器请求数据并解析（JSON），并记住取到过的应用。
 */
public class DataRequester
{
	/** 取到过的应用，按 id */
	private static final HashMap<String, AdInfo> apps = new HashMap<String, AdInfo>();

	private Context context;

	public DataRequester(Context context)
	{
		// Only the application context is kept, so this object does not keep the passed activity
		// reachable from worker threads.
		this.context = context.getApplicationContext();
	}

	/**
	 * GET 服务器上的 path，返回 JSON；失败返回 null
	 */
	public static JSONObject fetch(Context context, String path)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(AdConfig.getServer(context) + path)
					.openConnection();
			// Connect and read each time out after 10 seconds, and either timeout ends in the
			// catch below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4096-byte chunks until read reports end of stream; decoding only after the
			// whole body is gathered keeps multi-byte UTF-8 characters intact when they straddle
			// two chunks.
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e)
		{
			// Network errors, an HTTP error status raised by getInputStream and malformed JSON all
			// end here: logged with the path and returned as null.
			ResourceHelper.getInstance().log("@ralrino", "fetch " + path + " " + e);
			return null;
		}
	}

	/**
	 * 在后台线程里发送一条统计
	 */
	public static void send(final Context context, final String path)
	{
		// The reply is thrown away, and failures are only logged inside fetch.
		new Thread()
		{
			@Override
			public void run()
			{
				fetch(context, path);
			}
		}.start();
	}

	static String enc(String s)
	{
		try
		{
			// A null input encodes as the empty string, so the parameter is still sent, just with
			// no value.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	private SearchResponse remember(JSONObject json)
	{
		// A failed fetch returns null before any parsing, so getList, search and getGifts can all
		// return null.
		if (json == null)
		{
			return null;
		}
		SearchResponse r = SearchResponse.fromJson(json);
		// Both the ad list and the today list are remembered, so findApp can serve their apps
		// without a request.
		keep(r.getAdList());
		keep(r.getTodayList());
		return r;
	}

	/** 退出 SDK 时清空 */
	static void forget()
	{
		// Locks the same map object as keep and findApp, so clearing cannot interleave with an
		// update.
		synchronized (apps)
		{
			apps.clear();
		}
	}

	static void keep(List<AdInfo> list)
	{
		synchronized (apps)
		{
			for (AdInfo ad : list)
			{
				// Apps with an empty id are skipped; a repeated id replaces the earlier entry, so
				// the newest copy wins.
				if (StringUtils.isNotEmpty(ad.getId()))
				{
					apps.put(ad.getId(), ad);
				}
			}
		}
	}

	/**
	 * 按列表编号取一页应用（102 推荐, 103-108 排行/达人）
	 */
	public SearchResponse getList(String code, int page)
	{
		// Example: getList("103", 2) requests list?code=103&page=2 and remembers the apps in the
		// reply.
		return remember(fetch(context, "list?code=" + code + "&page=" + page));
	}

	/**
	 * 搜索一页
	 */
	public SearchResponse search(String keyword, int type, int page)
	{
		return remember(fetch(context, "search?keyword=" + enc(keyword) + "&type=" + type
				+ "&page=" + page));
	}

	/**
	 * 搜索风云榜，失败返回 null
	 */
	public BillboardInfo loadBillboard()
	{
		JSONObject json = fetch(context, "billboard");
		return json == null ? null : BillboardInfo.fromJson(json);
	}

	/**
	 * 关键字 → 拼音
	 */
	public HashMap getKeywordMap()
	{
		JSONObject json = fetch(context, "keywords");
		// A reply without a map object counts as failure, the same as no reply.
		if (json == null || json.optJSONObject("map") == null)
		{
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject m = json.optJSONObject("map");
		Iterator<String> it = m.keys();
		// Copies every key into a plain string map; optString turns non-string values into their
		// string form.
		while (it.hasNext())
		{
			String key = it.next();
			map.put(key, m.optString(key));
		}
		return map;
	}

	/**
	 * 渠道的推荐应用
	 */
	public AdInfo getChannelApp(String appId)
	{
		JSONObject json = fetch(context, "channel?appId=" + enc(appId));
		return json == null || json.optJSONObject("app") == null ? null : AdInfo.fromJson(json
				.optJSONObject("app"));
	}

	/**
	 * Banner 列表
	 */
	public List<AdInfo> getBanners(int type)
	{
		JSONObject json = fetch(context, "banner?type=" + type);
		return json == null ? null : SearchResponse.toList(json.optJSONArray("list"));
	}

	/**
	 * 下载管理页的用户信息
	 */
	public UserCenterInfo getUserCenter()
	{
		JSONObject json = fetch(context, "usercenter?uid=" + enc(StatsReporter.getUserName(context)));
		return json == null ? null : UserCenterInfo.fromJson(json);
	}

	/**
	 * 应用详情：应用、礼包、评论、热门应用
	 */
	public DataResult getDetail(String appId)
	{
		JSONObject json = fetch(context, "detail?id=" + enc(appId) + "&uid="
				+ enc(StatsReporter.getUserName(context)));
		// The reply's code is not checked here; callers such as DataLoadThread test ok()
		// themselves.
		return json == null ? null : DataResult.fromJson(json);
	}

	/**
	 * 评论的一页（total 为评论总数）
	 */
	public DataResult getReviews(String appId, int page)
	{
		JSONObject json = fetch(context, "reviews?id=" + enc(appId) + "&page=" + page);
		return json == null ? null : DataResult.fromJson(json);
	}

	/**
	 * 换一批热门应用
	 */
	public DataResult getHotApps(String appId, int batch)
	{
		JSONObject json = fetch(context, "hot?id=" + enc(appId) + "&batch=" + batch);
		return json == null ? null : DataResult.fromJson(json);
	}

	/**
	 * 领取礼包码：返回带 giftCode、giftNum 的礼包，失败返回 null
	 */
	public AdInfo getGiftCode(String appId)
	{
		JSONObject json = fetch(context, "giftcode?id=" + enc(appId) + "&uid="
				+ enc(StatsReporter.getUserName(context)));
		// Only a reply whose code is "100" counts, and the gift fields are read from the top-level
		// object rather than a nested one.
		return json == null || !"100".equals(json.optString("code")) ? null : AdInfo.fromJson(json);
	}

	/**
	 * 提交评论，返回新的评分统计（percent1..5、rating、ratingCount），失败返回 null
	 */
	public AdInfo submitReview(String appId, int star, String content)
	{
		JSONObject json = fetch(context, "review?id=" + enc(appId) + "&star=" + star + "&content="
				+ enc(content) + "&uid=" + enc(StatsReporter.getUserName(context)));
		// Unlike getGiftCode, the new rating figures are read from the nested app object.
		return json == null || !"100".equals(json.optString("code")) ? null : AdInfo.fromJson(json
				.optJSONObject("app"));
	}

	/**
	 * 活动列表（标题、图片、链接），失败返回 null
	 */
	public List<AdInfo> getActs()
	{
		JSONObject json = fetch(context, "acts");
		return json == null || !"100".equals(json.optString("code")) ? null : SearchResponse.toList(json
				.optJSONArray("list"));
	}

	/**
	 * 按编号取礼包应用的一页
	 */
	public SearchResponse getGifts(String code, int page)
	{
		return remember(fetch(context, "gifts?code=" + code + "&page=" + page));
	}

	/**
	 * 专题列表的一页
	 */
	public SubjectResponse getSubjects(String clickType, int page)
	{
		JSONObject json = fetch(context, "subjects?clicktype=" + enc(clickType) + "&page=" + page);
		return json == null ? null : SubjectResponse.fromJson(json);
	}

	/**
	 * 一个专题：详情和从 offset 起的应用
	 */
	public SpecialDataResponse getSpecial(int keyId, String recommendId, int offset)
	{
		JSONObject json = fetch(context, "special?keyid=" + keyId + "&p_recomid=" + enc(recommendId)
				+ "&offset=" + offset);
		if (json == null)
		{
			return null;
		}
		SpecialDataResponse r = SpecialDataResponse.fromJson(json);
		// Only the special's items are remembered; the rest of the reply is not.
		keep(r.getItems());
		return r;
	}

	/**
	 * 专题的喜欢（1）或不喜欢（0），返回新的计数，失败返回 null
	 */
	public SpecialDataResponse vote(int keyId, int vote)
	{
		JSONObject json = fetch(context, "like?keyid=" + keyId + "&vote=" + vote + "&uid="
				+ enc(StatsReporter.getUserName(context)));
		return json == null || !"100".equals(json.optString("code")) ? null : SpecialDataResponse
				.fromJson(json);
	}

	/**
	 * 按 id 找应用：先找取到过的，再问服务器
	 */
	public AdInfo findApp(String appId)
	{
		// The lookup and the later put are locked separately, so other threads are not blocked
		// while the network call runs.
		synchronized (apps)
		{
			if (apps.containsKey(appId))
			{
				return apps.get(appId);
			}
		}
		JSONObject json = fetch(context, "app?id=" + enc(appId));
		if (json == null || json.optJSONObject("app") == null)
		{
			return null;
		}
		AdInfo ad = AdInfo.fromJson(json.optJSONObject("app"));
		synchronized (apps)
		{
			// Stored under the requested id, not the id inside the reply.
			apps.put(appId, ad);
		}
		return ad;
	}

	public AdInfo getAppDetail(String appId)
	{
		return findApp(appId);
	}

	/**
	 * 轮播广告的刷新请求：结果放入 AdConfig.bannerCache
	 */
	public void request(final HashMap info)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// nonNull turns a failed fetch into an empty object, so fromJson receives an
				// object even when the request failed.
				SearchResponse r = SearchResponse.fromJson(nonNull(fetch(context, "list?code="
						+ info.get("code") + "&page=1")));
				// The cache is read at write time and may be null; the result is stored under the
				// request's code.
				if (AdConfig.bannerCache != null)
				{
					AdConfig.bannerCache.put(info.get("code"), r.getBannerList());
				}
			}
		}.start();
	}

	static JSONObject nonNull(JSONObject json)
	{
		return json == null ? new JSONObject() : json;
	}

	/**
	 * 报告一个广告被选中下载
	 */
	public void reportAd(AdInfo ad)
	{
		// Goes through send, so it returns at once and the reply is discarded.
		send(context, "stat?act=ad&id=" + enc(ad.getId()));
	}
}
