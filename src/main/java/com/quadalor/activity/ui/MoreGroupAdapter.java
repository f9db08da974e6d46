/*
 * Builds one row per MoreAppList group for the More screen; rows are created fresh in code, never
 * recycled. A group with one app shows that app's name and description, and a tap sends message 3
 * with its URL. Larger groups show an app count, and a tap opens KcMoreListActivity with the
 * group. setData replaces the list and redraws.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.model.MoreAppList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * “更多”的应用分组列表：只有一个应用的组点击即下载，其它打开分组列表
 */
class MoreGroupAdapter extends BaseAdapter {
	private final KcMoreActivity activity;
	private ArrayList<MoreAppList> data = new ArrayList<MoreAppList>();

	MoreGroupAdapter(KcMoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null list becomes an empty one, so getCount and getView never see null.
	 */
	@SuppressWarnings("unchecked")
	void setData(ArrayList list) {
		data = list == null ? new ArrayList<MoreAppList>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MoreAppList group = data.get(position);
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(12, 16, 12, 16);
		TextView title = new TextView(activity);
		title.setTextSize(17);
		title.setTextColor(0xFF333333);
		TextView info = new TextView(activity);
		info.setTextColor(0xFF666666);
		// Example: a group titled Games with one app Foo shows "Games：Foo" and Foo's description.
		// With three apps it shows Games and a count of 3.
		if (group.getApps().size() == 1) {
			HashMap<String, String> app = group.getApps().get(0);
			title.setText(group.getTitle() + "：" + app.get("name"));
			info.setText(app.get("desc"));
		} else {
			title.setText(group.getTitle());
			info.setText(group.getApps().size() + "款应用");
		}
		row.addView(title);
		row.addView(info);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group.getApps().size() == 1) {
					Bundle b = new Bundle();
					b.putString("apkUrl", group.getApps().get(0).get("url"));
					b.putBoolean("needStart", true);
					activity.sendBaseMessage(3, b);
				} else {
					Intent intent = new Intent(activity, KcMoreListActivity.class);
					intent.putExtra("app_list", group);
					// isRec is true only for the group at position 0.
					intent.putExtra("isRec", position == 0);
					activity.startActivity(intent);
				}
			}
		});
		return row;
	}
}
