package com.jalmetix.v200;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 服务器的一次应答: 结果码、说明、各个列表和详情。
 */
public class ShopResult {
	private String code;
	private String message;
	private String requestId;
	private String total;
	private String average;
	private List<ShopItem> menuItems;
	private List<ShopItem> bannerItems;
	private List<ShopItem> appItems;
	private List<ShopItem> listItems;
	private List<ShopItem> recommendApps;
	private List<ShopItem> concernApps;
	private List<ShopItem> comments;
	private ShopItem detailInfo;

	public ShopResult() {
	}

	public ShopResult(JSONObject json) {
		code = json.optString("code");
		message = json.optString("message");
		requestId = json.optString("requestId");
		total = json.optString("total");
		average = json.optString("average");
		menuItems = ShopItem.toList(json.optJSONArray("menuItems"));
		bannerItems = ShopItem.toList(json.optJSONArray("bannerItems"));
		appItems = ShopItem.toList(json.optJSONArray("appItems"));
		listItems = ShopItem.toList(json.optJSONArray("listItems"));
		recommendApps = ShopItem.toList(json.optJSONArray("recommendApps"));
		concernApps = ShopItem.toList(json.optJSONArray("concernApps"));
		comments = ShopItem.toList(json.optJSONArray("comments"));
		if (json.optJSONObject("detailInfo") != null) {
			detailInfo = new ShopItem(json.optJSONObject("detailInfo"));
		}
	}

	/**
	 * 转回服务器的格式，供本地保存
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("requestId", requestId);
			json.put("total", total);
			json.put("average", average);
			json.put("menuItems", ShopItem.toArray(menuItems));
			json.put("bannerItems", ShopItem.toArray(bannerItems));
			json.put("appItems", ShopItem.toArray(appItems));
			json.put("listItems", ShopItem.toArray(listItems));
			json.put("recommendApps", ShopItem.toArray(recommendApps));
			json.put("concernApps", ShopItem.toArray(concernApps));
			json.put("comments", ShopItem.toArray(comments));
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
	public List<ShopItem> getMenuItems() { return menuItems; }
	public void setMenuItems(List<ShopItem> menuItems) { this.menuItems = menuItems; }
	public List<ShopItem> getBannerItems() { return bannerItems; }
	public List<ShopItem> getAppItems() { return appItems; }
	public List<ShopItem> getListItems() { return listItems; }
	public ShopItem getDetailInfo() { return detailInfo; }
	public void setDetailInfo(ShopItem detailInfo) { this.detailInfo = detailInfo; }
	public List<ShopItem> getRecommendApps() { return recommendApps; }
	public List<ShopItem> getConcernApps() { return concernApps; }
	public List<ShopItem> getComments() { return comments; }
	public void setComments(List<ShopItem> comments) { this.comments = comments; }
}
