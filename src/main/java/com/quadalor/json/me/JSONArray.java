/*
 * Wraps org.json's JSONArray behind this package's API and rethrows every org.json.JSONException
 * as the package's own checked JSONException with the same message. Nested objects and arrays come
 * back in the package's wrapper types, so callers work only with com.quadalor.json.me classes.
 */
package com.quadalor.json.me;

/**
 * JSON数组，交给org.json实现
 */
public class JSONArray {
	final org.json.JSONArray json;

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		} catch (NullPointerException e) {
			throw new JSONException("null source");
		}
	}

	/**
	 * Package-private so that JSONObject and wrap can adopt an already parsed org.json array
	 * without parsing it again.
	 */
	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	/** 取元素，对象与数组包成本包的类型 */
	public Object get(int index) throws JSONException {
		try {
			return wrap(json.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String getString(int index) throws JSONException {
		try {
			return json.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * For example, a nested org.json.JSONObject comes back as this package's JSONObject. Strings,
	 * numbers, booleans and the org.json null marker pass through unchanged.
	 */
	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	public String toString() {
		return json.toString();
	}
}
