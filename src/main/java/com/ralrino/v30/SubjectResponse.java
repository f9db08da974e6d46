/*
 * Holds one page of topic list data parsed from a JSON object. Only fromJson sets the fields, so
 * an instance is read-only after parsing.
 */
package com.ralrino.v30;

import org.json.JSONObject;

import java.util.List;

/**
 * 专题列表的一页：标题、总数（-1 未知）、专题（keyId、recomId、标题、图片）
 */
public class SubjectResponse
{
	private String code;
	private String title;
	private int totalCount;
	private List<AdInfo> entries;

	static SubjectResponse fromJson(JSONObject json)
	{
		SubjectResponse r = new SubjectResponse();
		// A missing code or title becomes "".
		r.code = json.optString("code", "");
		r.title = json.optString("title", "");
		// A missing or non-numeric totalCount becomes -1.
		r.totalCount = json.optInt("totalCount", -1);
		r.entries = SearchResponse.toList(json.optJSONArray("entries"));
		return r;
	}

	public String getCode() { return code; }
	public String getTitle() { return title; }
	public int getTotalCount() { return totalCount; }
	public List getEntries() { return entries; }
}
