/*
 * Lists recharge packages. A tap opens KcRechargeAll with the package's goods id and description
 * and fixed card-recharge payment extras. setPackageList swaps the whole list, and each row is
 * built fresh in code from the item's name, price, recommend flag and description.
 */
package com.quadalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.activity.recharge.KcRechargeAll;
import com.quadalor.base.ChargePackageItem;

import java.util.ArrayList;

/**
 * 充值套餐列表：点一行进入充值卡充值
 */
public class ChargePackageAdapter extends BaseAdapter {
	/**
	 * Copied into each launch as the isDrCz extra.
	 */
	private final boolean forOthers;
	private final Context context;
	private ArrayList<ChargePackageItem> packageList = new ArrayList<ChargePackageItem>();

	/**
	 * @param forOthers 为别人的号码充值(号码在界面的mAcount中)
	 */
	public ChargePackageAdapter(boolean forOthers, Context context) {
		this.forOthers = forOthers;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public void setPackageList(ArrayList list) {
		packageList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChargePackageItem item = packageList.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(12, 16, 12, 16);
		TextView name = new TextView(context);
		name.setTextSize(17);
		name.setTextColor(0xFF333333);
		// Example: name Basic, price 50 and recommend_flag "1" show "Basic  50元  (推荐)". Any other
		// flag value omits the marker.
		name.setText(item.name + "  " + item.price + "元" + ("1".equals(item.recommend_flag) ? "  (推荐)" : ""));
		TextView des = new TextView(context);
		des.setTextColor(0xFF666666);
		des.setText(item.des);
		row.addView(name);
		row.addView(des);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, KcRechargeAll.class);
				intent.putExtra("isDrCz", forOthers);
				// mAcount is forwarded from the host activity's own intent only when the context
				// is an Activity; otherwise the extra is left out.
				if (context instanceof Activity) {
					intent.putExtra("mAcount", ((Activity) context).getIntent().getStringExtra("mAcount"));
				}
				intent.putExtra("goodsid", item.goods_id);
				intent.putExtra("mPakDesc", item.name + " " + item.des);
				intent.putExtra("mPayTypeDesc", "充值卡充值");
				// Payment type and kind are fixed here, so every package goes through the same
				// card-recharge flow.
				intent.putExtra("mPayType", "1");
				intent.putExtra("mPayKind", "701");
				context.startActivity(intent);
			}
		});
		return row;
	}
}
