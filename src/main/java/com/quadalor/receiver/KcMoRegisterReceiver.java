/*
 * Handles two kinds of broadcast. The request action is checked against this package and forwarded
 * to the server. Any other action is read as the server's JSON reply in "msg", and its account
 * fields are stored in KcUserConfig.
 */
package com.quadalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * 上行短信注册/绑定：收到 com.sangcall.moregister(type为reg或bind)时，把本机号码和设备标识
 * 交给服务器的上行短信接口 account/mo_reg；回复 com.kc.logic.moregister 中，注册带回帐号
 * (uid、passwd、mobile)，绑定带回号码(mobile)，保存后注册/绑定界面的轮询即可看到。
 */
public class KcMoRegisterReceiver extends BroadcastReceiver {
	private static final String TAG = "KcMoRegisterReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.sangcall.moregister".equals(intent.getAction())) {
			// Only a packname extra equal to this app's package lets the request go on; a missing
			// extra also stops it.
			if (!context.getPackageName().equals(intent.getStringExtra("packname"))) {
				return;
			}
			String type = intent.getStringExtra("type");
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("type", type);
			params.put("phone", localPhoneNumber(context));
			params.put("device_id", KcCoreService.getDeviceId(context));
			// Registration has no account yet, so it is signed with the app key; binding is signed
			// with the stored uid and password.
			KcCoreService.requstServiceMethod(context, "account/mo_reg", params, "com.kc.logic.moregister",
					"reg".equals(type) ? "key" : "uid");
		} else {
			try {
				JSONObject json = new JSONObject(intent.getStringExtra("msg"));
				// Any result other than "0" logs the reason and stores nothing; a reply that fails
				// to parse is only printed.
				if (!"0".equals(json.getString("result"))) {
					CustomLog.i(TAG, json.getString("reason"));
					return;
				}
				String uid = KcJsonTool.GetStringFromJSON(json, "uid");
				// Only registration replies carry a uid, so a bind reply leaves the stored id and
				// password as they are. The mobile is always written, and a missing one is stored
				// as "".
				if (uid.length() > 0) {
					KcUserConfig.setData(context, "PREFS_ID_OF_KC", uid);
					KcUserConfig.setData(context, "PREFS_PASSWORD_OF_KC", KcJsonTool.GetStringFromJSON(json, "passwd"));
				}
				KcUserConfig.setData(context, "PREFS_PHONE_NUMBER", KcJsonTool.GetStringFromJSON(json, "mobile"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 本机号码，去掉+86或86 */
	private static String localPhoneNumber(Context context) {
		// For example, "+8612345678901" becomes "12345678901". A number with neither prefix is
		// returned as it is, and a null line number gives "".
		String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if (number == null) {
			return "";
		} else if (number.startsWith("+86")) {
			return number.substring(3);
		} else if (number.startsWith("86")) {
			return number.substring(2);
		}
		return number;
	}
}
