/*
 * Readers for the package's JSONObject wrapper that never throw. A missing key, a value that
 * cannot be converted, or even a null json object gives "" or 0.
 */
package com.quadalor.base;

import com.quadalor.json.me.JSONObject;

/**
 * 从JSON中取值，没有该字段时返回""或0
 */
public class KcJsonTool {
	public static String GetStringFromJSON(JSONObject json, String key) {
		try {
			return json.has(key) ? json.getString(key) : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static int GetIntegerFromJSON(JSONObject json, String key) {
		try {
			return json.has(key) ? json.getInt(key) : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
