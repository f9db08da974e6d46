/*
 * Statistics record built as a JSON object, one key per setter. toJson returns the live object
 * rather than a copy, so later setter calls change what a caller already holds.
 */
package com.jalmetix.v200;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计记录: 曝光、菜单使用、相关应用和分享，发给服务器。
 */
public class SessionInfo {
	/**
	 * Starts empty; only keys whose setters were called appear in the output.
	 */
	private JSONObject data = new JSONObject();

	public JSONObject toJson() {
		return data;
	}

	/**
	 * A JSONException is printed and the key is skipped, so setters never throw; org.json's put
	 * with a null value removes the key.
	 */
	private void put(String key, String value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setAction(String v) { put("action", v); }
	public void setStatus(String v) { put("status", v); }
	public void setRequestId(String v) { put("requestId", v); }
	public void setItemIds(String v) { put("itemIds", v); }
	public void setMenuId(String v) { put("menuId", v); }
	public void setType(String v) { put("type", v); }
	public void setName(String v) { put("name", v); }
	public void setId(String v) { put("id", v); }
	public void setValue(String v) { put("value", v); }
	public void setCount(String v) { put("count", v); }
	public void setPageType(String v) { put("pageType", v); }
	public void setActionType(String v) { put("actionType", v); }
	public void setPositionId(String v) { put("positionId", v); }
	public void setAppIds(String v) { put("appIds", v); }
	public void setCategoryId(String v) { put("categoryId", v); }
	public void setSessionId(String v) { put("sessionId", v); }
	public void setState(String v) { put("state", v); }
}
