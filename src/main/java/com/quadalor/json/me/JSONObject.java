/*
 * Wraps org.json's JSONObject with the same key accessors and turns each org.json.JSONException
 * into this package's checked JSONException. get, getJSONObject and getJSONArray return the
 * package's own wrappers, and get uses JSONArray.wrap for values whose type is not known ahead.
 */
package com.quadalor.json.me;

/**
 * JSON对象，交给org.json实现
 */
public class JSONObject {
	final org.json.JSONObject json;

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		} catch (NullPointerException e) {
			throw new JSONException("null source");
		}
	}

	/**
	 * Package-private constructor used by JSONArray and by the getters to wrap an object that is
	 * already parsed.
	 */
	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public Object get(String key) throws JSONException {
		try {
			return JSONArray.wrap(json.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String getString(String key) throws JSONException {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Follows org.json coercion: a numeric string such as "12" reads as 12, while a non-numeric
	 * value throws.
	 */
	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String toString() {
		return json.toString();
	}
}
