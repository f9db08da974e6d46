/*
 * Parsed topic page: a result code, a total count as a string, a Detail wrapping the topic's JSON,
 * and one page of AdInfo items. Detail reads each field from its JSON on every call instead of
 * copying values. fromJson substitutes an empty object for a missing detail, so getDetail is never
 * null on a parsed response. Items are parsed by SearchResponse.toList.
 */
package com.ralrino.v30;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页的数据：专题详情（喜欢、不喜欢、图片、标题、口号）和一页应用
 */
public class SpecialDataResponse
{
	private String code = "";
	private String totalCount = "";
	private Detail detail;
	private List<AdInfo> items = new ArrayList<AdInfo>();

	/** 专题详情 */
	public static class Detail
	{
		private JSONObject json;

		Detail(JSONObject json)
		{
			this.json = json;
		}

		/**
		 * The counts default to 0 when absent.
		 */
		public int getLikeCount() { return json.optInt("likeCount"); }
		public int getDislikeCount() { return json.optInt("dislikeCount"); }
		/**
		 * Unlike the other string getters, a missing icon URL gives null rather than "".
		 */
		public String getIconUrl() { return json.optString("iconUrl", null); }
		public String getKeyId() { return json.optString("keyId"); }
		public String getTitle() { return json.optString("title"); }
		public String getSlogan() { return json.optString("slogan"); }
	}

	static SpecialDataResponse fromJson(JSONObject json)
	{
		SpecialDataResponse r = new SpecialDataResponse();
		r.code = json.optString("code", "");
		r.totalCount = json.optString("totalCount", "");
		r.detail = new Detail(json.optJSONObject("detail") == null ? new JSONObject() : json
				.optJSONObject("detail"));
		r.items = SearchResponse.toList(json.optJSONArray("items"));
		return r;
	}

	public String getCode() { return code; }
	public String getTotalCount() { return totalCount; }
	public Detail getDetail() { return detail; }
	public List<AdInfo> getItems() { return items; }
}
