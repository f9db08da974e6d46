/*
 * Tracks incoming-call states for the callback screen. Ringing sets callReceived and answers
 * through the proxy when one is given. Off-hook sets callConnected and sends message 0 to the
 * handler. Both flags are static and are never reset here.
 */
package com.quadalor.activity.phone;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.internal.telephony.remote.ITelephonyProxy;

/**
 * 监听回拨来电：响铃时记下 callReceived 并自动接听，接通时记下 callConnected 并关闭呼叫界面（消息 0）
 */
public class CallStateListener extends PhoneStateListener {
	public static boolean callReceived = false;
	public static boolean callConnected = false;
	private final ITelephonyProxy telephony;
	private final Handler handler;

	public CallStateListener(ITelephonyProxy telephony, Handler handler) {
		this.telephony = telephony;
		this.handler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// The idle state matches neither branch and is ignored.
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			callReceived = true;
			// Without a proxy, ringing is still recorded but the call is not answered.
			if (telephony != null) {
				telephony.answerRingingCall();
			}
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			callConnected = true;
			// The handler must not be null; an off-hook state with a null handler throws here.
			handler.sendEmptyMessage(0);
		}
	}
}
