/*
 * Holds one server reply. The constructor parses the JSON into a code, text fields and record
 * lists, and toJson writes it back in the same shape for local storage. A stored page can then be
 * read again with the same constructor.
 */
package com.jalmetix.v200;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 服务器的一次应答: 结果码、说明、各个列表和详情。
 */
public class CommentResult {
	private String code;
	private String message;
	private String requestId;
	private String total;
	private String average;
	private List<CommentInfo> menuItems;
	private List<CommentInfo> bannerItems;
	private List<CommentInfo> appItems;
	private List<CommentInfo> listItems;
	private List<CommentInfo> recommendApps;
	private List<CommentInfo> concernApps;
	private List<CommentInfo> comments;
	private CommentInfo detailInfo;

	public CommentResult() {
	}

	public CommentResult(JSONObject json) {
		// optString gives "" for any missing key, so these fields are never null after parsing.
		code = json.optString("code");
		message = json.optString("message");
		requestId = json.optString("requestId");
		total = json.optString("total");
		average = json.optString("average");
		// A missing array leaves its list null, while an empty one gives an empty list.
		menuItems = CommentInfo.toList(json.optJSONArray("menuItems"));
		bannerItems = CommentInfo.toList(json.optJSONArray("bannerItems"));
		appItems = CommentInfo.toList(json.optJSONArray("appItems"));
		listItems = CommentInfo.toList(json.optJSONArray("listItems"));
		recommendApps = CommentInfo.toList(json.optJSONArray("recommendApps"));
		concernApps = CommentInfo.toList(json.optJSONArray("concernApps"));
		comments = CommentInfo.toList(json.optJSONArray("comments"));
		// detailInfo stays null unless the reply has an object under that key.
		if (json.optJSONObject("detailInfo") != null) {
			detailInfo = new CommentInfo(json.optJSONObject("detailInfo"));
		}
	}

	/**
	 * 转回服务器的格式，供本地保存
	 */
	public JSONObject toJson() {
		// message is not written, and null lists become empty arrays. A stored and reloaded result
		// therefore has "" as its message and empty lists where the original had none.
		JSONObject json = new JSONObject();
		try {
			// A JSONException is only logged, so the object built up to that point is still
			// returned.
			json.put("code", code);
			json.put("requestId", requestId);
			json.put("total", total);
			json.put("average", average);
			json.put("menuItems", CommentInfo.toArray(menuItems));
			json.put("bannerItems", CommentInfo.toArray(bannerItems));
			json.put("appItems", CommentInfo.toArray(appItems));
			json.put("listItems", CommentInfo.toArray(listItems));
			json.put("recommendApps", CommentInfo.toArray(recommendApps));
			json.put("concernApps", CommentInfo.toArray(concernApps));
			json.put("comments", CommentInfo.toArray(comments));
			if (detailInfo != null) {
				json.put("detailInfo", detailInfo.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public void setMessage(String message) { this.message = message; }
	public String getRequestId() { return requestId; }
	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }
	public String getAverage() { return average; }
	public void setAverage(String average) { this.average = average; }
	public List<CommentInfo> getMenuItems() { return menuItems; }
	public void setMenuItems(List<CommentInfo> menuItems) { this.menuItems = menuItems; }
	public List<CommentInfo> getBannerItems() { return bannerItems; }
	public List<CommentInfo> getAppItems() { return appItems; }
	public List<CommentInfo> getListItems() { return listItems; }
	public CommentInfo getDetailInfo() { return detailInfo; }
	public void setDetailInfo(CommentInfo detailInfo) { this.detailInfo = detailInfo; }
	public List<CommentInfo> getRecommendApps() { return recommendApps; }
	public List<CommentInfo> getConcernApps() { return concernApps; }
	public List<CommentInfo> getComments() { return comments; }
	public void setComments(List<CommentInfo> comments) { this.comments = comments; }
}
