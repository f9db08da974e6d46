/*
 * Process-wide holder of the server prefix and port, both seeded from AppConfig and changeable at
 * run time. getUrl joins them with a path, so a change applies to every request built afterwards.
 */
package com.quadalor.base;

import android.content.Context;

import com.quadalor.AppConfig;

/**
 * 服务器地址：前缀(协议与主机)和端口，KcCoreService与KcHttpsClient由此拼出请求地址
 */
public class KcHttpTools {
	private static KcHttpTools instance;

	private String uri_prefix = AppConfig.uriPrefix;
	private int uri_port = AppConfig.uriPort;

	/**
	 * The context argument is not used; the first call creates the one shared instance.
	 */
	public static synchronized KcHttpTools getInstance(Context context) {
		if (instance == null) {
			instance = new KcHttpTools();
		}
		return instance;
	}

	public void setUri_port(int port) {
		uri_port = port;
	}

	public void setUri_prefix(String prefix) {
		uri_prefix = prefix;
	}

	public String getUri_prefix() {
		return uri_prefix;
	}

	/**
	 * 接口地址，如 http://127.0.0.1:8060/account/login
	 */
	public String getUrl(String path) {
		return uri_prefix + ":" + uri_port + "/" + path;
	}
}
