/*
 * Stand-in for the VoIP cloud SDK's service (com.phonelibrary.yzx.api.UCSService). The cloud is
 * not rebuilt: init() readies the library, connect() succeeds for a complete login and fails
 * otherwise, reporting to the connection listeners.
 */
package com.phonelibrary.yzx.api;

import android.content.Context;

import com.phonelibrary.yzx.listenerInterface.ConnectionListener;
import com.reason.UcsReason;

import java.util.concurrent.CopyOnWriteArrayList;

public class UCSService
{
	private static final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private static boolean initialised;
	static boolean connected;

	public static void init(Context context, boolean log)
	{
		initialised = true;
	}

	public static void uninit()
	{
		initialised = false;
		connected = false;
	}

	public static void addConnectionListener(ConnectionListener l)
	{
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public static void removeConnectionListener(ConnectionListener l)
	{
		listeners.remove(l);
	}

	public static void connect(String accountSid, String accountToken, String clientId, String clientPwd)
	{
		connected = initialised && !isEmpty(accountSid) && !isEmpty(accountToken) && !isEmpty(clientId) && !isEmpty(clientPwd);
		for (ConnectionListener l : listeners)
		{
			if (connected)
				l.onConnectionSuccessful();
			else
				l.onConnectionFailed(new UcsReason(initialised ? 300101 : 300100, initialised ? "login incomplete" : "not initialised"));
		}
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
