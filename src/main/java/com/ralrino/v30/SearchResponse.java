/*
 * Parsed form of one page of apps: a result code, a total count kept as a string, and three AdInfo
 * lists for ads, banners and today's entries. fromJson turns a missing field into "" or an empty
 * list, so callers can read list sizes without null checks. getTotal and getList return the same
 * values as getTotalCount and getAdList. toList is also used by SpecialDataResponse.
 */
package com.ralrino.v30;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页应用列表的返回结果（推荐、排行、搜索共用）。
 */
public class SearchResponse
{
	private String code = "";
	private String totalCount = "";
	private List<AdInfo> adList = new ArrayList<AdInfo>();
	private List<AdInfo> bannerList = new ArrayList<AdInfo>();
	private List<AdInfo> todayList = new ArrayList<AdInfo>();

	public SearchResponse(String code)
	{
		this.code = code;
	}

	public static SearchResponse fromJson(JSONObject json)
	{
		SearchResponse r = new SearchResponse(json.optString("code", ""));
		r.totalCount = json.optString("totalCount", "");
		r.adList = toList(json.optJSONArray("adList"));
		r.bannerList = toList(json.optJSONArray("bannerList"));
		r.todayList = toList(json.optJSONArray("todayList"));
		return r;
	}

	static ArrayList<AdInfo> toList(JSONArray array)
	{
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		// A missing array gives an empty list. An entry that isn't an object passes null to
		// AdInfo.fromJson.
		for (int i = 0; array != null && i < array.length(); i++)
		{
			list.add(AdInfo.fromJson(array.optJSONObject(i)));
		}
		return list;
	}

	public String getCode() { return code; }
	public String getTotalCount() { return totalCount; }
	public String getTotal() { return totalCount; }
	public List<AdInfo> getAdList() { return adList; }
	public List<AdInfo> getList() { return adList; }
	public List<AdInfo> getBannerList() { return bannerList; }
	public List<AdInfo> getTodayList() { return todayList; }
}
