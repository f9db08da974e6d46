/*
 * Holds an app, ad or banner record as string fields copied from a server JSON object. Getters
 * read by key and return "" when the key is absent. The numeric getters fall back to "0" or 0 when
 * the value is not numeric. AppManager writes downloadState back into the same map.
 */
package com.ralrino.v30;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 一个应用、广告或轮播图的信息，字段名与服务器返回的JSON键相同。
 */
public class AdInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Every value is stored as a String, so callers parse numbers themselves.
	 */
	private HashMap<String, String> fields = new HashMap<String, String>();

	public AdInfo()
	{
	}

	/**
	 * 由服务器返回的JSON对象生成
	 */
	public static AdInfo fromJson(JSONObject json)
	{
		AdInfo info = new AdInfo();
		// A null json gives an info object with no fields, so every getter returns "".
		if (json != null)
		{
			Iterator<String> it = json.keys();
			while (it.hasNext())
			{
				String key = it.next();
				// optString turns numbers and booleans into their text and nested objects into
				// JSON text, so no type is lost as an exception.
				info.fields.put(key, json.optString(key, ""));
			}
		}
		return info;
	}

	public String get(String key)
	{
		String value = fields.get(key);
		// Callers never get null; both a missing key and a stored null read as "".
		return value == null ? "" : value;
	}

	public void set(String key, String value)
	{
		// A null value can be stored, but get still returns "" for it.
		fields.put(key, value);
	}

	public String getId() { return get("id"); }
	public String getTitle() { return get("title"); }
	public void setTitle(String title) { set("title", title); }
	public String getPackageName() { return get("packageName"); }
	public String getVersionCode() { return get("versionCode"); }
	public String getIconUrl() { return get("iconUrl"); }
	public String getApkUrl() { return get("apkUrl"); }
	public String getImageUrl() { return get("imageUrl"); }
	public void setImageUrl(String url) { set("imageUrl", url); }
	public String getImageNum() { return get("imageNum"); }
	public String getLink() { return get("link"); }
	public String getSize() { return get("size"); }
	public String getScore() { return get("score"); }
	public String getDownloads() { return get("downloads"); }
	public String getCategory() { return get("category"); }
	public String getDescription() { return get("description"); }
	public String getDate() { return get("date"); }
	public void setDate(String date) { set("date", date); }

	public String getCreateTime() { return get("createTime"); }
	public String getAppTag() { return get("appTag"); }
	public String getActTitle() { return get("actTitle"); }
	public String getActDesc() { return get("actDesc"); }
	public String getShareText() { return get("shareText"); }
	public String getPrice() { return get("price"); }
	/** 截图地址，以 § 分隔 */
	public String getImageUrls() { return get("imageUrls"); }
	public String getGiftContent() { return get("giftContent"); }
	public String getGiftNum() { return get("giftNum"); }
	public String getGiftCode() { return get("giftCode"); }
	/** 各星级所占百分比（整数） */
	public String getPercent1() { return num("percent1"); }
	public String getPercent2() { return num("percent2"); }
	public String getPercent3() { return num("percent3"); }
	public String getPercent4() { return num("percent4"); }
	public String getPercent5() { return num("percent5"); }
	public String getRating() { return get("rating"); }
	public String getRatingCount() { return get("ratingCount"); }
	/**
	 * null is stored as "", which keeps keyId consistent with the other getters.
	 */
	public void setKeyId(String keyId) { set("keyId", keyId == null ? "" : keyId); }

	/**
	 * A numeric value is returned as-is, while "" or other text gives "0".
	 */
	private String num(String key)
	{
		return StringUtils.isNumeric(get(key)) ? get(key) : "0";
	}

	/**
	 * 2 表示已经通过本SDK下载过
	 */
	public int getDownloadState()
	{
		// For example, "2" gives 2 and a missing key gives 0. AppManager.download sets "2" when a
		// file finishes.
		return StringUtils.isNumeric(get("downloadState")) ? Integer.parseInt(get("downloadState")) : 0;
	}
}
