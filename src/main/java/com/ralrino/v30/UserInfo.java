/*
 * Reads the user fields from the wrapped JSON object on each call. Missing strings come back as ""
 * and missing ranks as 0.
 */
package com.ralrino.v30;

import org.json.JSONObject;

/**
 * 下载管理页的用户：头像、名字、电话、总排名、周排名
 */
public class UserInfo
{
	private JSONObject json;

	UserInfo(JSONObject json)
	{
		this.json = json;
	}

	public String getIconUrl() { return json.optString("iconUrl"); }
	public String getName() { return json.optString("name"); }
	public String getPhone() { return json.optString("phone"); }
	public int getTotalRank() { return json.optInt("totalRank"); }
	public int getWeekRank() { return json.optInt("weekRank"); }
}
