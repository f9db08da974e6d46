/*
 * Stands in for the QQ sign-in service (graph.qq.com): {@link #signIn} is the sign-in page, which
 * hands out an access token in the redirect to the app's address; GET /oauth2.0/me?access_token=
 * answers the token's openid as QQ does ("callback( {...} );"). The app's server asks it the same
 * ({@link #openid}, {@link #isVip}). It also stands in for Tencent Weibo's code exchange
 * (GET /cgi-bin/oauth2/access_token?...&code=), the code from {@link #newCode}.
 */
package com.quadalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class KcQqServer {
	/** The running stand-in, for the app's server replacement. */
	static KcQqServer running;

	private final Map<String, String> openids = new ConcurrentHashMap<String, String>();
	private final Map<String, Boolean> vips = new ConcurrentHashMap<String, Boolean>();
	/** Weibo sign-in code -> QQ number, each code used once */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private HttpServer http;

	/** Listens on 127.0.0.1 at a free port; gives the port. */
	public int start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/oauth2.0/me", this::me);
		http.createContext("/cgi-bin/oauth2/access_token", this::accessToken);
		http.start();
		running = this;
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		running = null;
	}

	/**
	 * The QQ user signs in on the page: a new token, sent to redirectUri as the page sends it
	 * ("?#access_token=...&expires_in=...").
	 */
	public String signIn(String qqNumber, boolean vip, String redirectUri) {
		return redirectUri + "?#access_token=" + newToken(qqNumber, vip) + "&expires_in=7776000";
	}

	/** The QQ user signs in on the Weibo page: a new code, which the page puts into its redirect. */
	public String newCode(String qqNumber) {
		String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		codes.put(code, qqNumber);
		return code;
	}

	private String newToken(String qqNumber, boolean vip) {
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		openids.put(token, KcServer.md5("qq" + qqNumber).toUpperCase());
		vips.put(token, vip);
		return token;
	}

	/** The openid of a token handed out, or null. */
	public String openid(String token) {
		return token == null ? null : openids.get(token);
	}

	boolean isVip(String token) {
		return Boolean.TRUE.equals(vips.get(token));
	}

	private void me(HttpExchange ex) throws IOException {
		String openid = openid(param(ex, "access_token"));
		send(ex, openid == null ? "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );\n"
				: "callback( {\"client_id\":\"YOUR_QQ_APP_ID\",\"openid\":\"" + openid + "\"} );\n");
	}

	private void accessToken(HttpExchange ex) throws IOException {
		String qqNumber = codes.remove(String.valueOf(param(ex, "code")));
		String token = qqNumber == null ? null : newToken(qqNumber, false);
		send(ex, token == null ? "errorCode=1&errorMsg=invalid code"
				: "access_token=" + token + "&expires_in=604800&openid=" + openid(token));
	}

	private static String param(HttpExchange ex, String name) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] out = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
