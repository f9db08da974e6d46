/*
 * Forwards each alarm broadcast to PushManager as a local-push action code read from the intent.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.push.PushManager;

/*
 * 类功能描述：闹钟广播接收，按 LOCALPUSHACTION 处理本地推送
 */

public class AlarmReceiver extends BroadcastReceiver {


	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		PushManager pushM = PushManager.getInstance(context);
		// A missing extra arrives as -1 and is passed on unchanged for PushManager to handle.
		int extra = intent.getIntExtra("LOCALPUSHACTION", -1);
		pushM.handleLocalPushAction(context, extra);
		
	}

}
