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

	public StoreServer() throws Exception
	{
		dir = new File("stubs/data/ralrino");
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "store.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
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
