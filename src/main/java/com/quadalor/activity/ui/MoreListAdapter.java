/*
 * Lists the apps of the group held in the activity's appInfo. It reads appInfo on every call, so
 * changes there show on the next redraw. Each row is built fresh, and a tap sends message 3 with
 * the app's URL and needStart true. This is the same request MoreGroupAdapter sends for single-app
 * groups.
 */
package com.quadalor.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 分组里的应用列表：点击后确认下载(消息3)
 */
class MoreListAdapter extends BaseAdapter {
	private final KcMoreListActivity activity;

	MoreListAdapter(KcMoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.appInfo.getApps().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.appInfo.getApps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, String> app = activity.appInfo.getApps().get(position);
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(12, 16, 12, 16);
		TextView name = new TextView(activity);
		name.setTextSize(17);
		name.setTextColor(0xFF333333);
		// When the activity's recommended flag is set, every app name gets the prefix, not only
		// the first.
		name.setText((activity.recommended ? "[推荐] " : "") + app.get("name"));
		TextView desc = new TextView(activity);
		desc.setTextColor(0xFF666666);
		desc.setText(app.get("desc"));
		row.addView(name);
		row.addView(desc);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("apkUrl", app.get("url"));
				b.putBoolean("needStart", true);
				activity.sendBaseMessage(3, b);
			}
		});
		return row;
	}
}
