/*
 * Shows KcCoreService.callLogs, reading the shared list directly on every call, so each notify
 * shows its current contents. Rows come from kc_list_item and are recycled. Each row shows the
 * name or number with the call count, the call time and the local name, and a tap places a call
 * through KcCommStaticFunction.
 */
package com.quadalor.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.commonlyused.KcCommStaticFunction;
import com.quadalor.data.CallLogEntry;
import com.quadalor.service.KcCoreService;

/**
 * 通话记录（KcCoreService.callLogs）；点击回拨该号码
 */
public class CallLogAdapter extends BaseAdapter {
	private final Context context;

	public CallLogAdapter(Context context, RelativeLayout leadLayout) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return KcCoreService.callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return KcCoreService.callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_list_item, parent, false);
		}
		final CallLogEntry e = (CallLogEntry) KcCoreService.callLogs.get(position);
		// A null or empty name falls back to the number, and a count above 1 is appended. For
		// example, name X with 3 calls shows "X (3)", while a single call shows just X.
		String name = e.name == null || e.name.length() == 0 ? e.number : e.name;
		((TextView) convertView.findViewById(R.id.item_name)).setText(e.callCount > 1 ? name + " (" + e.callCount + ")" : name);
		((TextView) convertView.findViewById(R.id.item_number)).setText(DateFormat.format("MM-dd kk:mm", e.callTime));
		((TextView) convertView.findViewById(R.id.item_local)).setText(e.localName);
		// The listener is replaced on each bind, so a recycled row always calls the entry it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KcCommStaticFunction.callNumber(e.name == null ? "" : e.name, e.number, e.localName, context);
			}
		});
		return convertView;
	}
}
