/*
 * Forwards a tapped grid position to the adapter, which ignores out-of-range positions and
 * otherwise opens that app's detail.
 */
package com.jalmetix.v200;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击格子里的应用，打开详情。
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	private ItemGridAdapter adapter;

	public GridItemClickListener(ItemGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openDetail(position);
	}
}
