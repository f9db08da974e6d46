/*
 * Parses a billboard JSON object into a title and a list of keyword strings.
 */
package com.ralrino.v30;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索风云榜：标题和热门关键字
 */
public class BillboardInfo
{
	private String title;
	private List<String> list = new ArrayList<String>();

	/**
	 * json must not be null; a missing title becomes "".
	 */
	static BillboardInfo fromJson(JSONObject json)
	{
		BillboardInfo info = new BillboardInfo();
		info.title = json.optString("title", "");
		JSONArray array = json.optJSONArray("list");
		// A missing "list" array leaves the list empty. Each entry is converted with optString, so
		// non-string items become text.
		for (int i = 0; array != null && i < array.length(); i++)
		{
			info.list.add(array.optString(i));
		}
		return info;
	}

	public String getTitle() { return title; }
	public List getList() { return list; }
}
