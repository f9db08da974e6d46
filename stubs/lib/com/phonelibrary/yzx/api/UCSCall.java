/*
 * Stand-in for the VoIP cloud SDK's calls (com.phonelibrary.yzx.api.UCSCall). No call is placed:
 * dial() gives the call an id and reports alerting and answer to the call-state listeners (dial
 * failed for an empty number), hangUp() reports the hang-up of a known call.
 */
package com.phonelibrary.yzx.api;

import android.content.Context;

import com.phonelibrary.yzx.listenerInterface.CallStateListener;
import com.reason.UcsReason;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class UCSCall
{
	private static final CopyOnWriteArrayList<CallStateListener> listeners = new CopyOnWriteArrayList<CallStateListener>();
	private static final Set<String> calls = ConcurrentHashMap.newKeySet();
	private static int nextId = 1;

	public static void addCallStateListener(CallStateListener l)
	{
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public static void removeCallStateListener(CallStateListener l)
	{
		listeners.remove(l);
	}

	public static void dial(Context context, CallType type, String number)
	{
		String callId = "call" + (nextId++);
		if (number == null || number.trim().length() == 0)
		{
			for (CallStateListener l : listeners)
				l.onDialFailed(callId, new UcsReason(300211, "empty number"));
			return;
		}
		calls.add(callId);
		for (CallStateListener l : listeners)
			l.onAlerting(callId);
		for (CallStateListener l : listeners)
			l.onAnswer(callId);
	}

	public static void hangUp(String callId)
	{
		if (callId == null || !calls.remove(callId))
			return;
		for (CallStateListener l : listeners)
			l.onHangUp(callId, new UcsReason(300225, "hung up"));
	}
}
