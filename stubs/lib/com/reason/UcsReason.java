/*
 * Stand-in for the VoIP cloud SDK's reason holder (com.reason.UcsReason): a code and a message.
 */
package com.reason;

public class UcsReason
{
	private final int reason;
	private final String msg;

	public UcsReason(int reason, String msg)
	{
		this.reason = reason;
		this.msg = msg;
	}

	public int getReason()
	{
		return reason;
	}

	public String getMsg()
	{
		return msg;
	}
}
