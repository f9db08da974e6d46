/*
 * Backs the detail list with two parallel string lists set through setData. The row count comes
 * from names alone. Each row is built fresh as a vertical LinearLayout holding a name and its
 * description.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 套餐/优惠券详情列表：每行一个名称和多行说明
 */
class MealAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> infos = new ArrayList<String>();

	/**
	 * The activity argument is not stored; only context is used to build rows.
	 */
	MealAdapter(KcRechargeMealActivity activity, Context context) {
		this.context = context;
	}

	/** 名称与说明按下标对应，缺少的一方按空列表处理 */
	void setData(ArrayList<String> names, ArrayList<String> infos) {
		// Null lists become empty ones, so getCount and getView never dereference null.
		this.names = names == null ? new ArrayList<String>() : names;
		this.infos = infos == null ? new ArrayList<String>() : infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(12, 12, 12, 12);
		TextView name = new TextView(context);
		name.setTextSize(17);
		name.setTextColor(0xFF333333);
		name.setText(names.get(position));
		TextView info = new TextView(context);
		info.setTextColor(0xFF666666);
		// Guards against infos being shorter than names: with 3 names and 2 infos, row 2 shows an
		// empty description.
		info.setText(position < infos.size() ? infos.get(position) : "");
		row.addView(name);
		row.addView(info);
		return row;
	}
}
