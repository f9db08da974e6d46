/*
 * Sends a daily sign-in reminder push when an alarm fires, skipped if the user already signed in
 * today or the reminder was already pushed today.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SigninAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// Days are compared as "yyyy-MM-dd" strings in the default time zone, so the stored dates
		// must use this same format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();
		String today = sdf.format(date);
		CustomLog.i("signinclock", "data=" + today);
		CustomLog.i("signinclock", "successtime=" + KcUserConfig.getDataString(context, "SigninSuccessTime"));

		// 第一步如果今日已签到，就不要进行推送了

		if (!today.equals(KcUserConfig.getDataString(context, "SigninSuccessTime"))) {

			// 第二步判断今天有没有推送过，如果推送过了也不需要再次推送

			if (today.equals(KcUserConfig.getDataString(context, KcUserConfig.JKEY_SETTING_CLOCK_PUSH))) {

				// The push date key equals today, so today's reminder already went out.
				return;

			}

			// 定时器推送触发
			PushManager push = PushManager.getInstance(context);
			push.pushMessage(context, "每天优惠大赠送，惊喜不断！", "3006");

			// The date is read again after the push, so a push that crosses midnight records the
			// later day.
			date = new Date(System.currentTimeMillis());
			today = sdf.format(date);
			KcUserConfig.setData(context, KcUserConfig.JKEY_SETTING_CLOCK_PUSH, today);

		}

	}

}
