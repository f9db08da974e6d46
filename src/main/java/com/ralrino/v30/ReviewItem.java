/*
 * Holds one review as plain strings, filled either from JSON by fromJson or through the setters.
 * Every field starts as "", so a new item's getters return "" rather than null until a setter
 * changes them.
 */
package com.ralrino.v30;

import org.json.JSONObject;

/**
 * 一条用户评论；star 为星级乘以 10
 */
public class ReviewItem
{
	private String userName = "";
	private String userIcon = "";
	private String writeTime = "";
	private String star = "";
	private String content = "";

	public ReviewItem()
	{
	}

	/**
	 * optString gives "" for absent keys, so a partial object still yields a usable item. star
	 * stays a string and is converted only when shown.
	 */
	static ReviewItem fromJson(JSONObject json)
	{
		ReviewItem r = new ReviewItem();
		r.userName = json.optString("userName");
		r.userIcon = json.optString("userIcon");
		r.writeTime = json.optString("writeTime");
		r.star = json.optString("star");
		r.content = json.optString("content");
		return r;
	}

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserIcon() { return userIcon; }
	public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
	public String getWriteTime() { return writeTime; }
	public void setWriteTime(String writeTime) { this.writeTime = writeTime; }
	public String getStar() { return star; }
	public void setStar(String star) { this.star = star; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
