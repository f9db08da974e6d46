/*
 * Mutable record for one message-center notice. Every field defaults to "" except messagetype, so
 * a freshly built item counts as unread.
 */
package com.quadalor.base;

/**
 * 消息中心的一条消息；messagetype "0"为未读，"1"为已读
 */
public class KcNoticeItem {
	public String messageid = "";
	public String messagetype = "0";
	public String messagetitle = "";
	public String messagebody = "";
	public String messagelink = "";
	public String messagelinktype = "";
	public String messagebuttontext = "";
}
