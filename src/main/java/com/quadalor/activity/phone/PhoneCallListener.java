/*
 * Reacts to telephony call-state changes by setting static flags on CallStateListener. A ringing
 * state sets callReceived and an off-hook state sets callConnected.
 */
package com.quadalor.activity.phone;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 注册、绑定时监听服务器的回拨：响铃记下 CallStateListener.callReceived，接听记下 callConnected
 */
public class PhoneCallListener extends PhoneStateListener {

	public PhoneCallListener(com.internal.telephony.aidl.ITelephonyProxy telephony, Handler handler) {
	}

	public PhoneCallListener(com.phone.internal.telephony.ITelephonyProxy telephony, Handler handler) {
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Flags are only ever set to true here and never cleared; the idle state and any other
		// value leave both flags untouched.
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			CallStateListener.callReceived = true;
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			CallStateListener.callConnected = true;
		}
	}
}
