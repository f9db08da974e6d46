// Stands in for the app-store SDK's (com.ralrino) server: serves the catalogue in
// stubs/data/ralrino/store.json (lists by code, banners, today list, search, billboard, keyword map,
// channel offer, user centre, forum pages) as the JSON that com.ralrino.v30.DataRequester reads, the
// APK files under stubs/data/ralrino/apk and the images under stubs/data/ralrino/img. Stats are recorded.
package com.ralrino.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreServer
{
	private final HttpServer server;
	private final File dir;
	private final JSONObject data;
	/** every stat request received, as its query string */
	public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());
	/** when set, every list answers "server busy" (101001) */
	public volatile boolean busy;
	/** reviews by app, newest first (from the data file, then the ones written) */
	private final Map<String, List<JSONObject>> reviews = new HashMap<String, List<JSONObject>>();
	/** topic votes: by topic, then by user (1 like, 0 dislike) */
	private final Map<String, Map<String, Integer>> votes = new HashMap<String, Map<String, Integer>>();
	/** gift codes handed out, by app and user */
	private final Map<String, String> taken = new HashMap<String, String>();

	public StoreServer() throws Exception
	{
		dir = new File("stubs/data/ralrino");
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "store.json").toPath()),
				StandardCharsets.UTF_8));
		JSONObject details = data.getJSONObject("details");
		for (Iterator<String> it = details.keys(); it.hasNext();)
		{
			String id = it.next();
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray given = details.getJSONObject(id).optJSONArray("reviews");
			for (int i = 0; given != null && i < given.length(); i++)
			{
				list.add(given.getJSONObject(i));
			}
			reviews.put(id, list);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** the address to put in the SDK's setting ug_config/server */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		try
		{
			if (path.startsWith("apk/") || path.startsWith("img/"))
			{
				File f = new File(dir, path);
				if (!f.isFile())
				{
					send(ex, 404, "text/plain", new byte[0]);
				} else
				{
					send(ex, 200, path.startsWith("apk/") ? "application/vnd.android.package-archive"
							: "image/png", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			if (path.startsWith("home/"))
			{
				String page = data.getJSONObject("pages").optString(path, null);
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? "" : page).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject out = answer(path, q);
			send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e)
		{
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String path, Map<String, String> q) throws Exception
	{
		JSONObject out = new JSONObject();
		switch (path)
		{
		case "stat":
			stats.add(q.toString());
			return out.put("code", "100");
		case "list":
		{
			JSONArray ids = data.getJSONObject("lists").optJSONArray(q.get("code"));
			if (busy)
			{
				return out.put("code", "101001");
			}
			if (ids == null)
			{
				return out.put("code", "300404");
			}
			page(out, apps(ids), q);
			if ("102".equals(q.get("code")) && "1".equals(q.get("page")))
			{
				JSONArray banners = banners(data.getJSONArray("banners"));
				for (int i = 0; i < banners.length(); i++)
				{
					banners.getJSONObject(i).put("imageNum", String.valueOf(banners.length()));
				}
				out.put("bannerList", banners);
				out.put("todayList", apps(data.getJSONArray("today")));
			}
			return out;
		}
		case "search":
		{
			String kw = q.getOrDefault("keyword", "").toLowerCase();
			JSONObject keywords = data.getJSONObject("keywords");
			JSONArray found = new JSONArray();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++)
			{
				String title = all.getJSONObject(i).getString("title");
				if (kw.length() > 0 && (title.toLowerCase().contains(kw)
						|| keywords.optString(title).contains(kw)))
				{
					found.put(app(all.getJSONObject(i)));
				}
			}
			return page(out, found, q);
		}
		case "billboard":
			return new JSONObject(data.getJSONObject("billboard").toString()).put("code", "100");
		case "keywords":
			return out.put("code", "100").put("map", data.getJSONObject("keywords"));
		case "app":
		{
			JSONObject a = find(q.get("id"));
			return a == null ? out.put("code", "300404") : out.put("code", "100").put("app", a);
		}
		case "channel":
		{
			JSONObject ch = data.getJSONObject("channel");
			return out.put("code", "100").put("app", find(ch.optString(q.getOrDefault("appId", ""),
					ch.getString("default"))));
		}
		case "banner":
		{
			JSONArray list = data.getJSONObject("adBanners").optJSONArray(q.getOrDefault("type", ""));
			return out.put("code", "100").put("list", list == null ? new JSONArray() : banners(list));
		}
		case "detail":
		{
			JSONObject a = find(q.get("id"));
			if (a == null)
			{
				return out.put("code", "300404");
			}
			JSONObject d = data.getJSONObject("details").optJSONObject(q.get("id"));
			d = d == null ? new JSONObject() : d;
			for (String key : new String[] { "price", "createTime", "appTag", "actTitle", "actDesc", "shareText" })
			{
				a.put(key, d.optString(key));
			}
			StringBuilder images = new StringBuilder();
			JSONArray list = d.optJSONArray("images");
			for (int i = 0; list != null && i < list.length(); i++)
			{
				images.append(i > 0 ? "§" : "").append(url()).append("img/").append(list.getString(i));
			}
			a.put("imageUrls", images.toString());
			stats(a, q.get("id"));
			out.put("code", "100").put("app", a).put("reviewTip", data.getString("reviewTip"));
			JSONObject gift = d.optJSONObject("gift");
			if (gift != null)
			{
				out.put("gift", new JSONObject().put("giftContent", gift.getString("giftContent"))
						.put("appTag", gift.getString("appTag")).put("giftNum", String.valueOf(
								gift.getJSONArray("codes").length()))
						.put("giftCode", taken.getOrDefault(q.get("id") + "/" + q.get("uid"), "")));
			}
			JSONArray first = new JSONArray();
			for (JSONObject r : reviews(q.get("id")).subList(0, Math.min(3, reviews(q.get("id")).size())))
			{
				first.put(r);
			}
			return out.put("reviews", first).put("hotApps", hot(q.get("id"), 1));
		}
		case "reviews":
		{
			List<JSONObject> all = reviews(q.get("id"));
			int size = data.getInt("pageSize");
			int page = Integer.parseInt(q.getOrDefault("page", "1"));
			JSONArray items = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
			{
				items.put(all.get(i));
			}
			return out.put("code", "100").put("total", String.valueOf(all.size())).put("reviews", items);
		}
		case "review":
		{
			int star = Integer.parseInt(q.getOrDefault("star", "0"));
			if (find(q.get("id")) == null || star < 1 || star > 5)
			{
				return out.put("code", "300400");
			}
			reviews(q.get("id")).add(0, new JSONObject().put("userName", q.getOrDefault("uid", ""))
					.put("content", q.getOrDefault("content", "")).put("star", String.valueOf(star * 10))
					.put("writeTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
			return out.put("code", "100").put("app", stats(new JSONObject(), q.get("id")));
		}
		case "hot":
			return out.put("code", "100").put("hotApps", hot(q.get("id"),
					Integer.parseInt(q.getOrDefault("batch", "1"))));
		case "giftcode":
		{
			JSONObject d = data.getJSONObject("details").optJSONObject(q.getOrDefault("id", ""));
			JSONArray codes = d == null || d.optJSONObject("gift") == null ? null
					: d.getJSONObject("gift").getJSONArray("codes");
			String key = q.get("id") + "/" + q.get("uid");
			if (!taken.containsKey(key))
			{
				if (codes == null || codes.length() == 0)
				{
					return out.put("code", "300410");
				}
				taken.put(key, (String) codes.remove(0));
			}
			return out.put("code", "100").put("giftCode", taken.get(key)).put("giftNum",
					String.valueOf(codes.length()));
		}
		case "acts":
			return out.put("code", "100").put("list", banners(data.getJSONArray("acts")));
		case "gifts":
		{
			JSONArray ids = data.getJSONObject("gifts").optJSONArray(q.get("code"));
			return ids == null ? out.put("code", "300404") : page(out, apps(ids), q);
		}
		case "subjects":
		{
			JSONArray all = data.getJSONArray("subjects");
			JSONArray entries = new JSONArray();
			for (int i = 0; i < all.length(); i++)
			{
				JSONObject t = all.getJSONObject(i);
				entries.put(new JSONObject().put("keyId", t.getString("keyId")).put("recomId", t.getString("recomId"))
						.put("title", t.getString("title")).put("imageUrl", url() + "img/" + t.getString("image")));
			}
			JSONObject paged = page(new JSONObject(), entries, q);
			return out.put("code", "100").put("totalCount", all.length())
					.put("entries", paged.getJSONArray("adList"));
		}
		case "special":
		case "like":
		{
			JSONObject t = null;
			JSONArray all = data.getJSONArray("subjects");
			for (int i = 0; i < all.length(); i++)
			{
				if (all.getJSONObject(i).getString("keyId").equals(q.get("keyid")))
				{
					t = all.getJSONObject(i);
				}
			}
			if (t == null)
			{
				return out.put("code", "300404");
			}
			Map<String, Integer> v = votes.computeIfAbsent(t.getString("keyId"), k -> new HashMap<String, Integer>());
			if (path.equals("like"))
			{
				v.put(q.getOrDefault("uid", ""), Integer.parseInt(q.get("vote")));
			}
			int likes = t.getInt("likeCount"), dislikes = t.getInt("dislikeCount");
			for (int vote : v.values())
			{
				likes += vote == 1 ? 1 : 0;
				dislikes += vote == 0 ? 1 : 0;
			}
			out.put("code", "100").put("detail", new JSONObject().put("keyId", t.getString("keyId"))
					.put("title", t.getString("title")).put("slogan", t.getString("slogan"))
					.put("iconUrl", url() + "img/" + t.getString("image")).put("likeCount", likes)
					.put("dislikeCount", dislikes));
			JSONArray apps = apps(t.getJSONArray("apps"));
			int size = data.getInt("pageSize");
			int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
			JSONArray items = new JSONArray();
			for (int i = offset; i < Math.min(apps.length(), offset + size); i++)
			{
				items.put(apps.get(i));
			}
			return out.put("totalCount", String.valueOf(apps.length())).put("items", items);
		}
		case "usercenter":
		{
			JSONObject u = data.getJSONObject("user");
			JSONObject info = new JSONObject(u.getJSONObject("userInfo").toString());
			info.put("iconUrl", url() + "img/" + info.remove("icon"));
			if (q.getOrDefault("uid", "").length() > 0)
			{
				info.put("name", info.getString("name") + " (" + q.get("uid") + ")");
			}
			return out.put("code", "100").put("userFlag", u.getInt("userFlag"))
					.put("rankFlag", u.getInt("rankFlag")).put("userInfo", info)
					.put("bannerList", banners(u.getJSONArray("banners")));
		}
		}
		return out.put("code", "300404");
	}

	private List<JSONObject> reviews(String id)
	{
		return reviews.computeIfAbsent(id, k -> new ArrayList<JSONObject>());
	}

	/** the rating stats of an app from its reviews: percent1..5, rating, ratingCount */
	private JSONObject stats(JSONObject a, String id) throws Exception
	{
		List<JSONObject> list = reviews(id);
		int[] count = new int[6];
		int sum = 0;
		for (JSONObject r : list)
		{
			int star = Integer.parseInt(r.getString("star")) / 10;
			count[star]++;
			sum += star;
		}
		for (int i = 1; i <= 5; i++)
		{
			a.put("percent" + i, String.valueOf(list.isEmpty() ? 0 : count[i] * 100 / list.size()));
		}
		a.put("rating", list.isEmpty() ? "" : String.format("%.1f", sum / (float) list.size()));
		return a.put("ratingCount", String.valueOf(list.size()));
	}

	/** four other apps, a different four for each batch */
	private JSONArray hot(String id, int batch) throws Exception
	{
		JSONArray all = data.getJSONArray("apps");
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++)
		{
			if (!all.getJSONObject(i).getString("id").equals(id))
			{
				others.add(all.getJSONObject(i));
			}
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < 4; i++)
		{
			out.put(app(others.get(((batch - 1) * 4 + i) % others.size())));
		}
		return out;
	}

	/** one page of list (page, pageSize from the data file) with the total */
	private JSONObject page(JSONObject out, JSONArray list, Map<String, String> q) throws Exception
	{
		int size = data.getInt("pageSize");
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(list.length(), page * size); i++)
		{
			items.put(list.get(i));
		}
		return out.put("code", "100").put("totalCount", String.valueOf(list.length())).put("adList", items);
	}

	private JSONObject find(String id) throws Exception
	{
		JSONArray all = data.getJSONArray("apps");
		for (int i = 0; i < all.length(); i++)
		{
			if (all.getJSONObject(i).getString("id").equals(id))
			{
				return app(all.getJSONObject(i));
			}
		}
		return null;
	}

	private JSONArray apps(JSONArray ids) throws Exception
	{
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
		{
			out.put(find(ids.getString(i)));
		}
		return out;
	}

	/** an app as the SDK reads it: file names become addresses on this server */
	private JSONObject app(JSONObject a) throws Exception
	{
		JSONObject o = new JSONObject(a.toString());
		o.put("iconUrl", url() + "img/" + o.remove("icon"));
		o.put("apkUrl", url() + "apk/" + o.remove("apk"));
		return o;
	}

	private JSONArray banners(JSONArray list) throws Exception
	{
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject b = new JSONObject(list.getJSONObject(i).toString());
			b.put("imageUrl", url() + "img/" + b.remove("image"));
			out.put(b);
		}
		return out;
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
		{
			for (String kv : raw.split("&"))
			{
				int i = kv.indexOf('=');
				if (i > 0)
				{
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
