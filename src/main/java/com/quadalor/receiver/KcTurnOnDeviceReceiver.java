/*
 * On device boot, starts the core service, sets up the ad component with ids stored in user
 * config, restarts its data, then lets PushManager do its boot work.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmetix.common.bean.JZADBase;
import com.quadalor.AppConfig;
import com.quadalor.base.KcUserConfig;
import com.quadalor.push.PushManager;
import com.quadalor.service.KcCoreService;

public class KcTurnOnDeviceReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context locContext, Intent locIntent) {
		Intent sv = new Intent(locContext, KcCoreService.class);
		locContext.startService(sv);
		// uid, app id and channel id are all set before restartData, which runs with them.
		JZADBase adBase = new JZADBase(locContext);
		adBase.setUid(KcUserConfig.getDataString(locContext, "PREFS_ID_OF_KC"));
		adBase.setAppid(KcUserConfig.getDataString(locContext, "YOUR_AD_APP_ID"));
		adBase.setChannelid(KcUserConfig.getDataString(locContext, AppConfig.CHANNEL_ID_KEY));
		adBase.restartData(locContext);
		
		PushManager pushM = PushManager.getInstance(locContext);
		pushM.onDeviceBoot(locContext);

	}

}
