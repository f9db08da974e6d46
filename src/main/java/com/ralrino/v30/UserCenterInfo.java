/*
 * Parses the user center JSON into two flags, an optional user and a banner list. fromJson sets
 * every field, and getUserInfo returns null when "userInfo" is absent.
 */
package com.ralrino.v30;

import org.json.JSONObject;

import java.util.List;

/**
 * 下载管理页的用户信息：是否显示用户和排名、用户、轮播图
 */
public class UserCenterInfo
{
	private String code;
	private int userFlag;
	private int rankFlag;
	private UserInfo userInfo;
	private List<AdInfo> bannerList;

	static UserCenterInfo fromJson(JSONObject json)
	{
		UserCenterInfo info = new UserCenterInfo();
		info.code = json.optString("code", "");
		// Missing flags default to 0.
		info.userFlag = json.optInt("userFlag");
		info.rankFlag = json.optInt("rankFlag");
		JSONObject user = json.optJSONObject("userInfo");
		info.userInfo = user == null ? null : new UserInfo(user);
		info.bannerList = SearchResponse.toList(json.optJSONArray("bannerList"));
		return info;
	}

	/**
	 * UserCenterLoadThread compares this with "100" to decide success.
	 */
	String getCode() { return code; }
	public int getUserFlag() { return userFlag; }
	public int getRankFlag() { return rankFlag; }
	public UserInfo getUserInfo() { return userInfo; }
	public List<AdInfo> getBannerList() { return bannerList; }
}
