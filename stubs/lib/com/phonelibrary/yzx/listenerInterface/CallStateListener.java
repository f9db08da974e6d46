/*
 * Stand-in for the VoIP cloud SDK's call-state callbacks.
 */
package com.phonelibrary.yzx.listenerInterface;

import com.reason.UcsReason;

public interface CallStateListener
{
	void onDialFailed(String callId, UcsReason reason);

	void onIncomingCall(String callID, String fromNumber, String toNumber, String fromSerNumber, String userData);

	void onHangUp(String callID, UcsReason reason);

	void onAlerting(String callID);

	void onAnswer(String callID);

	void onNetWorkState(int netWorkState);

	void onDTMF(int dtmf);

	void onCameraCapture(String path);
}
