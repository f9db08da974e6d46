package com.quadalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the Tencent open platform that TencentApi calls: QQ's openid lookup
 * (GET /oauth2.0/me?access_token=) and Tencent Weibo's code exchange
 * (GET /cgi-bin/oauth2/access_token?...&code=). The sign-in page itself is the user's part:
 * {@link #signIn} and {@link #newCode} hand out what that page would put into its redirect.
 */
public class TencentServer {
	/** token -> openid of the user who signed in */
	private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
	/** code -> openid, each code used once */
	private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
	private HttpServer http;

	/** The user signs in on the QQ page: a new access token for the user's openid. */
	public String signIn(String openid) {
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		tokens.put(token, openid);
		return token;
	}

	/** The user signs in on the Weibo page: a new code for the user's openid. */
	public String newCode(String openid) {
		String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		codes.put(code, openid);
		return code;
	}

	/** Listens on 127.0.0.1 at a free port; gives "http://127.0.0.1:port". */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/oauth2.0/me", ex -> {
			String openid = tokens.get(query(ex, "access_token"));
			send(ex, openid == null ? "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );"
					: "callback( {\"client_id\":\"YOUR_QQ_APP_ID\",\"openid\":\"" + openid + "\"} );");
		});
		http.createContext("/cgi-bin/oauth2/access_token", ex -> {
			String openid = codes.remove(query(ex, "code"));
			send(ex, openid == null ? "errorCode=1&errorMsg=invalid code"
					: "access_token=" + signIn(openid) + "&expires_in=604800&openid=" + openid);
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private static String query(HttpExchange ex, String name) {
		String q = ex.getRequestURI().getRawQuery();
		for (String pair : q == null ? new String[0] : q.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] out = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
