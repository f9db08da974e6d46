/*
 * Stand-in for the hidden telephony binder's factory (com.internal.telephony.remote.TelephonyStubFactory): its
 * proxy records the calls made on it in com.internal.telephony.aidl.ITelephonyStub.RECORD.
 */
package com.internal.telephony.remote;

import android.os.IBinder;

import com.internal.telephony.aidl.ITelephonyStub;

public class TelephonyStubFactory
{
	public static ITelephonyProxy wrap(IBinder binder)
	{
		return new ITelephonyProxy()
		{
			public boolean endCall()
			{
				ITelephonyStub.RECORD.add("endCall");
				return true;
			}

			public void answerRingingCall()
			{
				ITelephonyStub.RECORD.add("answerRingingCall");
			}
		};
	}
}
