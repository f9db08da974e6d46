/*
 * Broadcast action strings shared by CoreService and its senders: the inbound control actions for
 * init, connect, dial and hang-up, and the outbound ACTION_PHONE_CALLBACK that carries a
 * PhoneEvent.
 */
package com.quadalor.util;

/**
 * 意图广播 
 */
public class UIDfineAction
{

	/** 初始化云通讯 SDK */
	public static final String ACTION_INIT_YTX_SDK = "com.quadalor.init_ytx_SDK";
	/** 连接云通讯 SDK */
	public static final String ACTION_CONNECT_YTX = "com.quadalor.connect_ytx";
	/** 系统电话 */
	public static final String ACTION_SYSTEM_PHONE = "com.quadalor.system.phone";

	/** 拨打电话 */
	public static final String ACTION_DIAL_PHONE = "com.quadalor.dial_phone";

	/** 挂断电话 */
	public static final String ACTION_HANGUP_PHONE = "com.quadalor.hangup_phone";
	
	/** 电话回调 */
	public static final String ACTION_PHONE_CALLBACK = "com.quadalor.phone.callback";

	public static final int FILE = 20;

}
