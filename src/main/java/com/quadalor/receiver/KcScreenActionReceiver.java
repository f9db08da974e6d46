/*
 * Fires a screen-action push only when the current time falls inside one of two daily windows,
 * checked on the device's local calendar.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.push.PushManager;

import java.util.Calendar;

public class KcScreenActionReceiver extends BroadcastReceiver {
	
	/**
	 * Builds begin and end on the same day as time, replacing only hour and minute, so seconds and
	 * milliseconds come from time itself. The window is begin exclusive, end inclusive: at
	 * 15:00:40, end also becomes 15:00:40 and the check passes, while 15:01:00 fails. A window
	 * whose end is before its begin, such as one crossing midnight, is never matched.
	 */
	private static boolean isInTimeWindow(long time, String[] windows)
	{
		boolean ret = true;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Each bound must be "H:mm" text; anything else throws from split indexing or parseInt,
		// and windows needs two entries.
		String[] t = windows[0].split(":");
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.MINUTE);
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
		long begin = c.getTimeInMillis();
		t = windows[1].split(":");
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.MINUTE);
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
		long end = c.getTimeInMillis();
		if (begin < time && time <= end) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Each window check reads the clock on its own, so the two checks may see slightly different
	 * times.
	 */
	@Override
	public void onReceive(Context locContext, Intent intent) {
	
		// 只在指定的时间段才推送消息（8-15点 和 17-23点）
		if (isInTimeWindow(System.currentTimeMillis(),new String[] { "8:00", "15:00" }) ||
				isInTimeWindow(System.currentTimeMillis(), new String[] { "17:00", "23:00" })) {
			PushManager pushM = PushManager.getInstance(locContext);
			pushM.pushOnScreenAction(locContext);
		}
	}
}
