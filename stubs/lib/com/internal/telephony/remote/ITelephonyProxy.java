/*
 * Stand-in for the hidden telephony binder's interface (com.internal.telephony.remote.ITelephonyProxy): the calls
 * that the phone-state listeners make on the "phone" service.
 */
package com.internal.telephony.remote;

public interface ITelephonyProxy
{
	boolean endCall();

	void answerRingingCall();
}
