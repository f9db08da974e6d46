/*
 * Parses the app-list broadcast into MoreAppList groups, stores them on the activity and asks it
 * to show them. On a non-zero result the list stays empty. On a parse error it keeps only the
 * groups completed before the failure. In both cases a reason is sent as a second message.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.model.MoreAppList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收到应用列表(com.eliao.action.moreappinfo)：填入appList并显示(消息5)，失败时提示原因
 */
class MoreAppInfoReceiver extends BroadcastReceiver {
	private final KcMoreActivity activity;

	MoreAppInfoReceiver(KcMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ArrayList<MoreAppList> list = new ArrayList<MoreAppList>();
		String reason = null;
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			// The result field is compared as the string "0". Any other value is treated as a
			// failure that carries a reason field.
			if ("0".equals(json.getString("result"))) {
				JSONArray groups = json.getJSONArray("applist");
				for (int i = 0; i < groups.length(); i++) {
					JSONObject group = (JSONObject) groups.get(i);
					MoreAppList appGroup = new MoreAppList(group.getString("title"));
					JSONArray apps = group.getJSONArray("apps");
					for (int j = 0; j < apps.length(); j++) {
						JSONObject app = (JSONObject) apps.get(j);
						HashMap<String, String> item = new HashMap<String, String>();
						// Each app must have all four keys; a missing key throws and ends parsing.
						for (String key : new String[] { "name", "desc", "url", "packname" }) {
							item.put(key, app.getString(key));
						}
						appGroup.getApps().add(item);
					}
					list.add(appGroup);
				}
			} else {
				reason = json.getString("reason");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reason = "加载失败，请稍后再试";
		}
		// Message 5 is sent even on failure, so the view is refreshed with whatever list was
		// built.
		activity.appList = list;
		activity.sendBaseMessage(5, null);
		if (reason != null) {
			Bundle b = new Bundle();
			b.putString("msgString", reason);
			activity.sendBaseMessage(1, b);
		}
	}
}
