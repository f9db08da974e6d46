/*
 * Binds the shared static list StatsReporter.searchResults to dialer rows and dials a contact when
 * its row is tapped. Count, items and rows all read that list at the moment they are asked, so
 * code that refills it has to call notifyDataSetChanged afterwards. Each row shows the name, the
 * comma-joined numbers and the places, and a tap passes the first number to
 * KcCommStaticFunction.callNumber along with the hosting KcDialActivity.
 */
package com.quadalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.bean.ContactBean;
import com.quadalor.commonlyused.KcCommStaticFunction;
import com.quadalor.util.StatsReporter;

/**
 * 拨号搜索结果（StatsReporter.searchResults）；点击拨打该号码
 */
public class DialSearchAdapter extends BaseAdapter {
	private final KcDialActivity activity;

	public DialSearchAdapter(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return StatsReporter.searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return StatsReporter.searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kc_list_item, parent, false);
		}
		// The cast assumes searchResults holds only ContactBean entries. The bean and its first
		// number are captured as finals for the click listener; for example, numbers "111,222"
		// makes the row dial "111".
		final ContactBean c = (ContactBean) StatsReporter.searchResults.get(position);
		// 联系人有多个号码时拨第一个
		final String number = c.numbers == null ? "" : c.numbers.split(",")[0];
		((TextView) convertView.findViewById(R.id.item_name)).setText(c.name);
		((TextView) convertView.findViewById(R.id.item_number)).setText(c.numbers);
		((TextView) convertView.findViewById(R.id.item_local)).setText(c.belongTos);
		// The listener is replaced on every bind, because a recycled row would otherwise still
		// dial the contact it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KcCommStaticFunction.callNumber(c.name == null ? "" : c.name, number, "", activity);
			}
		});
		return convertView;
	}
}
