/*
 * Wraps one server JSON object as a record shared by every store list, reading and writing fields
 * straight through to the object by key. toList and toArray convert between server arrays and
 * record lists. That lets a reply be parsed, edited and stored back in the same format.
 */
package com.jalmetix.v200;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网店数据: 菜单、横幅、应用、列表项、详情和评论共用的一条记录，按服务器的字段名保存。
 */
public class CommentInfo {
	/**
	 * Every accessor reads and writes this object directly; nothing is cached in fields.
	 */
	private JSONObject data;

	public CommentInfo() {
		this.data = new JSONObject();
	}

	public CommentInfo(JSONObject data) {
		this.data = data == null ? new JSONObject() : data;
	}

	/**
	 * 服务器的记录数组转成列表，数组为空时返回null
	 */
	public static List<CommentInfo> toList(JSONArray array) {
		// A missing array gives null, while an empty array gives an empty list.
		if (array == null) {
			return null;
		}
		List<CommentInfo> list = new ArrayList<CommentInfo>();
		for (int i = 0; i < array.length(); i++) {
			// An element that is not an object becomes an empty record rather than null.
			list.add(new CommentInfo(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * 列表转回服务器的记录数组
	 */
	public static JSONArray toArray(List list) {
		// Each element must be a CommentInfo or the cast throws; a null list gives an empty array.
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Object info : list) {
				array.put(((CommentInfo) info).toJson());
			}
		}
		return array;
	}

	/**
	 * 一份独立的副本
	 */
	public CommentInfo copy() {
		try {
			// The round trip through text makes a deep copy, so edits to it leave the original
			// alone. On a parse error it falls back to an empty record.
			return new CommentInfo(new JSONObject(data.toString()));
		} catch (JSONException e) {
			return new CommentInfo();
		}
	}

	/**
	 * Returns the live object, so changes made to it show up in this record.
	 */
	public JSONObject toJson() {
		return data;
	}

	private String get(String key) {
		// Missing keys and JSON null both give null. Other values, numbers included, come back as
		// strings, so 5 reads as "5".
		return data.isNull(key) ? null : data.optString(key);
	}

	private void put(String key, String value) {
		try {
			// With Android's JSONObject a null value removes the key, so a later get returns null.
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMenuId() { return get("menuId"); }
	public String getName() { return get("name"); }
	public void setName(String name) { put("name", name); }
	public String getIcon() { return get("icon"); }
	public String getIconDown() { return get("iconDown"); }
	public String getReqId() { return get("reqId"); }
	public String getItemId() { return get("itemId"); }
	public String getIconUrl() { return get("iconUrl"); }
	public String getImageUrl() { return get("imageUrl"); }
	public void setImageUrl(String imageUrl) { put("imageUrl", imageUrl); }
	public String getAppId() { return get("appId"); }
	public String getAdId() { return get("adId"); }
	public String getPackageName() { return get("packageName"); }
	public String getApkUrl() { return get("apkUrl"); }
	public String getUpdateTime() { return get("updateTime"); }
	public String getFileSize() { return get("fileSize"); }
	public String getSizeText() { return get("sizeText"); }
	public void setSizeText(String sizeText) { put("sizeText", sizeText); }
	public String getDownloadCount() { return get("downloadCount"); }
	public String getDownloadNumText() { return get("downloadNumText"); }
	public void setDownloadNumText(String text) { put("downloadNumText", text); }
	public String getStars() { return get("stars"); }
	public String getRatingText() { return get("ratingText"); }
	public void setRatingText(String text) { put("ratingText", text); }
	public String getPositionId() { return get("positionId"); }
	public String getCategoryId() { return get("categoryId"); }
	public String getImageUrls() { return get("imageUrls"); }
	public String getVersion() { return get("version"); }
	public String getDeveloper() { return get("developer"); }
	public String getDescription() { return get("description"); }
	public String getShareInfo() { return get("shareInfo"); }
	public String getCommentUser() { return get("commentUser"); }
	public String getCommentTime() { return get("commentTime"); }
	public String getCommentContent() { return get("commentContent"); }
	public String getCommentStars() { return get("commentStars"); }
	public String getCount() { return get("count"); }
	public void setCount(String count) { put("count", count); }
	public String getAverage() { return get("average"); }
	public void setAverage(String average) { put("average", average); }
	public String getRating() { return get("rating"); }
	public void setRating(String rating) { put("rating", rating); }
	public String getContent() { return get("content"); }
	public void setContent(String content) { put("content", content); }
	public String getDate() { return get("date"); }
	public void setDate(String date) { put("date", date); }
	public void setState(String state) { put("state", state); }
}
