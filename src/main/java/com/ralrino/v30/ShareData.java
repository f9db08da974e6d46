/*
 * Holds the session id, channel and create time that ShareThread sends. Fields start as "" and are
 * package-visible, so ShareThread reads them directly.
 */
package com.ralrino.v30;

/**
 * 一次分享：会话号、渠道、应用的创建时间
 */
public class ShareData
{
	String sessionId = "";
	String channel = "";
	String createTime = "";

	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public void setChannel(String channel) { this.channel = channel; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
}
