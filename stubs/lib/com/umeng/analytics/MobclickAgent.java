/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the app's calls
 * compile and run; events are only logged, no job needs what it records.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	/**
	 * This stub only writes the event id to the log, whereas Umeng's SDK records the event for its
	 * analytics report.
	 */
	public static void onEvent(Context context, String eventId)
	{
		Log.d("MobclickAgent", "event " + eventId);
	}

	public static void onError(Context context)
	{
		Log.d("MobclickAgent", "error reporting on");
	}
}
