/*
 * Parses one detail-page reply into an app, a gift, a review tip, reviews and hot apps, keeping
 * code and total as raw strings. Missing fields fall back to empty strings, null objects or empty
 * lists, and the hot apps also go into DataRequester's shared map.
 */
package com.ralrino.v30;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的数据：应用、礼包、评论提示、评论、热门应用；评论分页时还有评论总数
 */
public class DataResult
{
	String code = "";
	String total = "";
	private AdInfo app;
	private AdInfo gift;
	private String reviewTip = "";
	private List<ReviewItem> reviews = new ArrayList<ReviewItem>();
	private List<AdInfo> hotApps = new ArrayList<AdInfo>();

	static DataResult fromJson(JSONObject json)
	{
		DataResult r = new DataResult();
		r.code = json.optString("code", "");
		r.total = json.optString("total", "");
		r.app = json.optJSONObject("app") == null ? null : AdInfo.fromJson(json.optJSONObject("app"));
		r.gift = json.optJSONObject("gift") == null ? null : AdInfo.fromJson(json.optJSONObject("gift"));
		r.reviewTip = json.optString("reviewTip", "");
		JSONArray reviews = json.optJSONArray("reviews");
		// A missing reviews array leaves the list empty, because the null check sits in the loop
		// condition.
		for (int i = 0; reviews != null && i < reviews.length(); i++)
		{
			r.reviews.add(ReviewItem.fromJson(reviews.optJSONObject(i)));
		}
		r.hotApps = SearchResponse.toList(json.optJSONArray("hotApps"));
		DataRequester.keep(r.hotApps);
		return r;
	}

	/**
	 * Only the code "100" counts as success; an absent code is "" and fails.
	 */
	boolean ok()
	{
		return "100".equals(code);
	}

	public AdInfo getApp() { return app; }
	public AdInfo getGift() { return gift; }
	public String getReviewTip() { return reviewTip; }
	public List<ReviewItem> getReviews() { return reviews; }
	public List<AdInfo> getHotApps() { return hotApps; }
}
