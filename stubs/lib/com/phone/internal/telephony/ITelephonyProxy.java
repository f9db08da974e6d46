/*
 * Stand-in for the hidden telephony binder's interface (com.phone.internal.telephony.ITelephonyProxy): the calls
 * that the phone-state listeners make on the "phone" service.
 */
package com.phone.internal.telephony;

public interface ITelephonyProxy
{
	boolean endCall();

	void answerRingingCall();
}
