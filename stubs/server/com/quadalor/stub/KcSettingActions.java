/*
 * Stands in for the settings actions of the app's server (com.quadalor): feedback (kept in
 * {@link #feedback}), usage counts ({@link #stats}), the newest version and its package, notices
 * and their read state, and the settings it gives the app (user/config). Versions and notices come
 * from stubs/data/quadalor/kc-settings.properties, the settings from kc-config.json beside it, where
 * RegSurplus is the register award's seconds: each account gets the seconds it has left of them.
 */
package com.quadalor.stub;

import static com.quadalor.stub.KcServer.json;
import static com.quadalor.stub.KcServer.quote;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class KcSettingActions {
	/** Feedback received, "uid:contact:content". */
	public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
	/** Usage counts sent before exit, "id:value". */
	public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());
	private final Properties data = new Properties();

	KcSettingActions(final KcServer s, File dir) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(new File(dir, "kc-settings.properties")), "UTF-8");
		try {
			data.load(in);
		} finally {
			in.close();
		}
		final KcAccounts a = s.accounts;
		final File apk = new File(dir, data.getProperty("upgrade.apk"));

		s.on("user/feedback", p -> {
			String uid = s.uidSigned(p);
			if (uid == null && !s.keySigned(p)) {
				return KcAccountActions.BAD_SIGN;
			}
			String content = p.get("content");
			if (content == null || content.trim().length() == 0) {
				return json("result", "-1", "reason", "反馈内容不能为空！");
			}
			feedback.add((uid == null ? "" : uid) + ":" + p.get("contact") + ":" + content);
			return json("result", "0", "reason", "提交成功");
		});

		s.on("user/stats", p -> {
			if (s.uidSigned(p) == null && !s.keySigned(p)) {
				return KcAccountActions.BAD_SIGN;
			}
			for (String action : p.get("actions").split(",")) {
				stats.add(action);
			}
			return json("result", "0", "reason", "");
		});

		// a url to the package when the version asked about is older than the newest
		s.on("user/check_version", p -> {
			if (!s.keySigned(p)) {
				return KcAccountActions.BAD_SIGN;
			}
			String newest = data.getProperty("upgrade.version");
			boolean older = compare(p.get("version"), newest) < 0;
			return json("result", "0", "version", newest,
					"url", older ? "http://127.0.0.1:" + s.port() + "/upgrade/" + apk.getName() : "",
					"info", older ? data.getProperty("upgrade.info") : "");
		});
		s.on("upgrade/" + apk.getName(), p -> new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		final File config = new File(dir, "kc-config.json");
		s.on("user/config", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			JSONObject c = new JSONObject(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
			String created = a.get(uid, "created");
			long age = (System.currentTimeMillis() - (created.length() == 0 ? 0 : Long.parseLong(created))) / 1000;
			c.put("RegSurplus", String.valueOf(Math.max(0, c.getLong("RegSurplus") - age)));
			return new JSONObject().put("result", "0").put("reason", "").put("config", c).toString();
		});

		s.on("user/notice", p -> {
			String uid = s.uidSigned(p);
			if (uid == null && !s.keySigned(p)) {
				return KcAccountActions.BAD_SIGN;
			}
			StringBuilder list = new StringBuilder("[");
			int count = Integer.parseInt(data.getProperty("notice.count", "0"));
			for (int i = 1; i <= count; i++) {
				String n = "notice." + i + ".";
				list.append(i > 1 ? "," : "").append(json("id", String.valueOf(i),
						"title", data.getProperty(n + "title"), "body", data.getProperty(n + "body"),
						"link", data.getProperty(n + "link", ""), "linktype", data.getProperty(n + "linktype", ""),
						"buttontext", data.getProperty(n + "button", "")));
			}
			return "{" + quote("result") + ":" + quote("0") + "," + quote("notices") + ":" + list + "]}";
		});
		s.on("user/notice_read", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			String read = a.get(uid, "notice_read");
			if (!("," + read + ",").contains("," + p.get("id") + ",")) {
				a.set(uid, "notice_read", read.length() == 0 ? p.get("id") : read + "," + p.get("id"));
			}
			return json("result", "0", "reason", "");
		});
	}

	/** Compares dotted version numbers. */
	static int compare(String v1, String v2) {
		String[] x = (v1 == null ? "0" : v1).split("\\.");
		String[] y = v2.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
