/*
 * Stand-in for the hidden telephony binder's interface (com.internal.telephony.aidl.ITelephonyProxy): the calls
 * that the phone-state listeners make on the "phone" service.
 */
package com.internal.telephony.aidl;

public interface ITelephonyProxy
{
	boolean endCall();

	void answerRingingCall();
}
