/*
 * Stand-in for the hidden telephony binder's stub (com.internal.telephony.aidl.ITelephonyStub).
 * A device is not rebuilt: each proxy records the calls made on it in RECORD.
 */
package com.internal.telephony.aidl;

import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ITelephonyStub
{
	/** what the app asked of the phone service, in order ("endCall", "answerRingingCall") */
	public static final List<String> RECORD = new CopyOnWriteArrayList<String>();

	public static ITelephonyProxy asInterface(IBinder binder)
	{
		return new ITelephonyProxy()
		{
			public boolean endCall()
			{
				RECORD.add("endCall");
				return true;
			}

			public void answerRingingCall()
			{
				RECORD.add("answerRingingCall");
			}
		};
	}
}
