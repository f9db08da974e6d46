// Stands in for the webshop SDK's server (com.jalmetix, CommentService / JZADBase).
// Serves from stubs/data/jzad_shop.json: registration, home page, menu pages with paging,
// details, comments (new ones are kept in memory), tracking records, and the files under
// stubs/data/jzad/ (APKs, images). Paths in the data that start with "/jzad/" are answered
// as absolute URLs on this server.
package com.jalmetix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JZADShopServer implements HttpHandler {
	public static final String DATA = "stubs/data/jzad_shop.json";

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> apps = new HashMap<String, JSONObject>();
	/** Registrations received, one parameter map each. */
	public final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
	/** Paths asked for, in order ("detail", "menu", ...). */
	public final List<String> requests = new ArrayList<String>();
	/** Tracking records received. */
	public final List<JSONObject> records = new ArrayList<JSONObject>();

	private JZADShopServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("apps");
		for (int i = 0; i < list.length(); i++) {
			apps.put(list.getJSONObject(i).getString("appId"), list.getJSONObject(i));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/jzad/", this);
		server.start();
	}

	/** Starts on an ephemeral port of 127.0.0.1. */
	public static JZADShopServer start() throws Exception {
		return new JZADShopServer();
	}

	/** The address the SDK is pointed at (CommentConfig.serverUrl). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/jzad/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/jzad/".length());
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			requests.add(path);
			if (path.startsWith("file/")) {
				File file = new File("stubs/data/jzad", path.substring(5));
				if (!file.isFile() || path.contains("..")) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					send(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
				}
				return;
			}
			JSONObject answer;
			if (path.equals("register")) {
				answer = register(q);
			} else if (path.equals("home")) {
				answer = menuPage(data.getJSONArray("menus").getJSONObject(0).getString("menuId"), q.get("page"));
				answer.put("menuItems", menus());
			} else if (path.equals("menu")) {
				answer = menuPage(q.get("menuId"), q.get("page"));
			} else if (path.equals("detail")) {
				answer = detail(q.get("appId"));
			} else if (path.equals("comments")) {
				answer = comments(q.get("adId"), q.get("page"));
			} else if (path.equals("comment")) {
				answer = submit(q);
			} else if (path.equals("records")) {
				JSONArray list = new JSONArray(q.get("records"));
				for (int i = 0; i < list.length(); i++) {
					records.add(list.getJSONObject(i));
				}
				answer = code("100");
			} else {
				answer = code("201001");
			}
			// org.json writes "/" as "\/": the data's paths start a value or follow a "§"
			String text = answer.toString().replaceAll("([\"§])\\\\/jzad\\\\/",
					"$1" + url().replace("/", "\\\\/"));
			send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private JSONObject register(Map<String, String> q) throws Exception {
		registrations.add(q);
		JSONObject answer = code("100");
		answer.put("token", "t" + registrations.size() + "-" + q.get("uid"));
		answer.put("exitFlag", data.getString("exitFlag"));
		return answer;
	}

	private JSONArray menus() throws Exception {
		JSONArray menus = new JSONArray();
		JSONArray all = data.getJSONArray("menus");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			menus.put(new JSONObject().put("menuId", m.get("menuId")).put("name", m.get("name"))
					.put("icon", m.optString("icon")).put("iconDown", m.optString("iconDown"))
					.put("reqId", m.optString("reqId")));
		}
		return menus;
	}

	/** One page of a menu: its banners and apps, and pageSize list items. */
	private JSONObject menuPage(String menuId, String page) throws Exception {
		JSONArray all = data.getJSONArray("menus");
		JSONObject menu = null;
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("menuId").equals(menuId)) {
				menu = all.getJSONObject(i);
			}
		}
		if (menu == null) {
			return code("101002");
		}
		JSONArray list = menu.getJSONArray("list");
		int size = data.getInt("pageSize");
		int from = (Integer.parseInt(page) - 1) * size;
		JSONArray items = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, list.length()); i++) {
			items.put(app(list.getString(i)));
		}
		JSONArray banners = new JSONArray();
		JSONArray ids = menu.getJSONArray("banners");
		for (int i = 0; i < ids.length(); i++) {
			banners.put(app(ids.getString(i)));
		}
		JSONArray apps = new JSONArray();
		ids = menu.getJSONArray("apps");
		for (int i = 0; i < ids.length(); i++) {
			apps.put(app(ids.getString(i)));
		}
		String c = items.length() == 0 ? "101003" : banners.length() == 0 ? "300" : apps.length() == 0 ? "200" : "100";
		JSONObject answer = code(c);
		answer.put("requestId", "r" + menuId + "-" + page);
		answer.put("total", "" + list.length());
		answer.put("bannerItems", banners).put("appItems", apps).put("listItems", items);
		return answer;
	}

	private JSONObject app(String appId) throws Exception {
		JSONObject app = new JSONObject(apps.get(appId).toString());
		app.put("itemId", appId).put("adId", appId);
		app.remove("recommend");
		app.remove("concern");
		return app;
	}

	private JSONObject detail(String appId) throws Exception {
		JSONObject app = apps.get(appId);
		if (app == null) {
			return code("101001");
		}
		JSONObject answer = code(app.getJSONArray("recommend").length() == 0 ? "200" : "100");
		answer.put("detailInfo", app(appId));
		answer.put("recommendApps", appList(app.getJSONArray("recommend")));
		answer.put("concernApps", appList(app.getJSONArray("concern")));
		JSONArray stored = commentsOf(appId);
		JSONArray comments = new JSONArray();
		for (int i = 0; i < Math.min(3, stored.length()); i++) {
			JSONObject c = stored.getJSONObject(i);
			comments.put(new JSONObject().put("commentUser", c.get("name")).put("commentTime", c.get("date"))
					.put("commentContent", c.get("content")).put("commentStars", c.get("rating")));
		}
		answer.put("comments", comments);
		return answer;
	}

	private JSONArray appList(JSONArray ids) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			list.put(app(ids.getString(i)));
		}
		return list;
	}

	private JSONArray commentsOf(String adId) throws Exception {
		JSONObject all = data.getJSONObject("comments");
		if (!all.has(adId)) {
			all.put(adId, new JSONArray());
		}
		return all.getJSONArray(adId);
	}

	/** A page of an ad's comments, with the count of raters and their average (x10). */
	private JSONObject comments(String adId, String page) throws Exception {
		JSONArray all = commentsOf(adId);
		int size = data.getInt("pageSize");
		int from = (Integer.parseInt(page) - 1) * size;
		JSONArray items = new JSONArray();
		double sum = 0;
		for (int i = 0; i < all.length(); i++) {
			sum += Double.parseDouble(all.getJSONObject(i).getString("rating"));
			if (i >= from && i < from + size) {
				items.put(new JSONObject(all.getJSONObject(i).toString()).put("adId", adId));
			}
		}
		JSONObject answer = code(items.length() == 0 ? "101003" : "100");
		answer.put("total", "" + all.length());
		answer.put("average", all.length() == 0 ? "0" : "" + Math.round(sum / all.length()));
		for (int i = 0; i < items.length(); i++) {
			items.getJSONObject(i).put("count", answer.get("total")).put("average", answer.get("average"));
		}
		answer.put("comments", items);
		return answer;
	}

	/** Stores a new comment first in the ad's list; content comes URL-encoded. */
	private JSONObject submit(Map<String, String> q) throws Exception {
		String content = URLDecoder.decode(q.getOrDefault("content", ""), "UTF-8");
		if (!apps.containsKey(q.get("adId")) || content.trim().length() == 0) {
			return code("201001");
		}
		JSONArray list = commentsOf(q.get("adId"));
		JSONArray updated = new JSONArray().put(new JSONObject().put("name", q.get("name"))
				.put("date", q.get("date")).put("content", content).put("rating", q.get("rating")));
		for (int i = 0; i < list.length(); i++) {
			updated.put(list.get(i));
		}
		data.getJSONObject("comments").put(q.get("adId"), updated);
		return code("100");
	}

	private static JSONObject code(String code) throws Exception {
		return new JSONObject().put("code", code);
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		if (body.length > 0) {
			out.write(body);
		}
		out.close();
	}
}
