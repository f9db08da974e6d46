/*
 * A serializable call event sent as a broadcast extra; type holds one of the PHONE_ constants, and
 * only the fields set for that event carry meaning.
 */
package com.quadalor.events;

import java.io.Serializable;

public class PhoneEvent implements Serializable
{

	public final static int PHONE_DIAL_FAILED = 0;
	public final static int PHONE_HANG_UP = 2;
	public final static int PHONE_ALERTING = 3;
	public final static int PHONE_ANSWER = 4;
	public final static int PHONE_DTMF = 6;

	public PhoneEvent(int type)
	{
		super();
		this.type = type;
	}

	public String callId;

	public int type;

	public int reason;

	public String msg;
	
	public int dtmfCode;
}
