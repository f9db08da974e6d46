/*
 * Creates CoreService and talks to it only through broadcasts. Dial and hang-up requests go out
 * under UIDfineAction actions. Every call-state change comes back as a PhoneEvent extra on
 * ACTION_PHONE_CALLBACK, collected in order. Each request is followed by idling the main looper,
 * so the events are in before they are checked.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quadalor.events.PhoneEvent;
import com.quadalor.util.UIDfineAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest
{
	@Test
	public void sdkCallStatesComeBackAsPhoneCallbacks()
	{
		Context app = RuntimeEnvironment.getApplication();
		final List<PhoneEvent> events = new ArrayList<PhoneEvent>();
		app.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				events.add((PhoneEvent) intent.getSerializableExtra("event"));
			}
		}, new IntentFilter(UIDfineAction.ACTION_PHONE_CALLBACK), Context.RECEIVER_EXPORTED);
		CoreService service = Robolectric.buildService(CoreService.class).create().get();

		app.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_PHONE).putExtra("phoneNum", "13800138000"));
		ShadowLooper.idleMainLooper();
		assertEquals(2, events.size());
		assertEquals(PhoneEvent.PHONE_ALERTING, events.get(0).type);
		assertEquals(PhoneEvent.PHONE_ANSWER, events.get(1).type);

		// Hangs up using the callId carried by the answer event.
		app.sendBroadcast(new Intent(UIDfineAction.ACTION_HANGUP_PHONE).putExtra("callId", events.get(1).callId));
		ShadowLooper.idleMainLooper();
		assertEquals(PhoneEvent.PHONE_HANG_UP, events.get(2).type);

		// An empty number yields a dial-failed event, the fourth in the list.
		app.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_PHONE).putExtra("phoneNum", ""));
		ShadowLooper.idleMainLooper();
		assertEquals(PhoneEvent.PHONE_DIAL_FAILED, events.get(3).type);
		service.onDestroy();
	}
}
