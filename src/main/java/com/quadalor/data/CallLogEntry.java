/*
 * Mutable record for one call-log row, as passed to KcCoreService.addCallLog.
 */
package com.quadalor.data;

/**
 * 一条通话记录
 */
public class CallLogEntry {
	public String name;
	public String number;
	public String localName;
	/** 呼叫类型，"2"为回拨 */
	public String callType;
	/** 拨打方式 */
	public String dialType;
	/** 拨打时间(毫秒) */
	public long callTime;
	/** 连续拨打次数 */
	public int callCount;
}
