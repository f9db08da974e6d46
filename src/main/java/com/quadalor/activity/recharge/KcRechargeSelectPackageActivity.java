/*
 * Builds the list of recharge packages for this screen from the JSON stored under the
 * "RechargeGoodsInfo" config key and hands it to a ChargePackageAdapter. If that yields no items,
 * it uses AppConfig.defaultChargePackages instead. All setup happens once in onCreate. A
 * CloseReceiver is registered for closeAction broadcasts in onCreate and unregistered in
 * onDestroy. The left nav button forwards the incoming Intent to KcRechargeOthersActivity.
 */
package com.quadalor.activity.recharge;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.AppConfig;
import com.quadalor.adapter.ChargePackageAdapter;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.ChargePackageItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.util.ListViewHelper;

import java.util.ArrayList;
import java.util.Collections;

public class KcRechargeSelectPackageActivity extends KcBaseActivity {

	/**
	 * Broadcasts sent with this action reach closeReceiver while the activity is between onCreate
	 * and onDestroy.
	 */
	public static String closeAction="close.KcRechargeSelectPackageActivity";
	private ArrayList chargePackageList = null;
	private BroadcastReceiver closeReceiver = new CloseReceiver(
			KcRechargeSelectPackageActivity.this);
	private ChargePackageAdapter packageAdapter = null;
	private ListView packageListView = null;
	@Override
	protected void HandleLeftNavBtn() {
		Intent intent=getIntent();
		// Retargeting the received Intent rather than making a new one carries all of the caller's
		// extras on to KcRechargeOthersActivity.
		intent.setClass(KcRechargeSelectPackageActivity.this, KcRechargeOthersActivity.class);
		startActivity(intent);
		super.HandleLeftNavBtn();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_package_list);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		mTitleTextView.setText("代人充值");
		
		
		
		chargePackageList = new ArrayList();
		// 从配置文件中读取
		String RechargeGoodsInfo = KcUserConfig.getDataString(mContext,
				"RechargeGoodsInfo");

		try {
			// 解析goods信息
			JSONArray jsonArray = new JSONArray(RechargeGoodsInfo);
			int length = jsonArray.length();
			for (int i = 0; i < length; ++i) {
				// Each array element is cast to JSONObject and every field is read by key. The
				// only config field parsed as a number is sort_id.
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String recommendag = jsonObject.getString("recommend_flag");
				ChargePackageItem packageItem = new ChargePackageItem(
						jsonObject.getInt("sort_id"), jsonObject
								.getString("bid"), jsonObject
								.getString("goods_id"), recommendag,
						jsonObject.getString("name"), jsonObject
								.getString("des"), jsonObject
								.getString("price"), jsonObject
								.getString("buy_limit"), jsonObject
								.getString("goods_type"), jsonObject
								.getString("total_flag"));
				// If a later element throws a JSONException, it is silently ignored and the items
				// already added here stay in the list.
				chargePackageList.add(packageItem);
			}
		} catch (JSONException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 没有配置数据时使用默认套餐
		if (chargePackageList == null || chargePackageList.size() == 0) {
			int length = AppConfig.defaultChargePackages.length;
			for (int i = 0; i < length; ++i) {
				// Columns 0 to 8 of each default row map in order to the constructor arguments
				// after sort_id, which is fixed at 0 for every default item.
				ChargePackageItem packageItem = new ChargePackageItem(0,AppConfig.defaultChargePackages[i][0],AppConfig.defaultChargePackages[i][1],AppConfig.defaultChargePackages[i][2],AppConfig.defaultChargePackages[i][3],AppConfig.defaultChargePackages[i][4],AppConfig.defaultChargePackages[i][5],AppConfig.defaultChargePackages[i][6],AppConfig.defaultChargePackages[i][7],AppConfig.defaultChargePackages[i][8]);
				chargePackageList.add(packageItem);
			}
		}
		else{
			// Only configured items are sorted. Default items keep their array order.
			Collections.sort(chargePackageList, new PackageSortComparator(KcRechargeSelectPackageActivity.this));
		}
		packageListView = (ListView) findViewById(R.id.charge_package_listview);
		boolean istwo=true;
		packageAdapter = new ChargePackageAdapter(istwo,mContext);
		packageAdapter.setPackageList(chargePackageList);
		packageListView.setAdapter(packageAdapter);
		packageListView.setDivider(null);
		// This is called after setAdapter, once the adapter already holds the package list.
		ListViewHelper.adjustHeight(packageListView);

		// 注册关闭当前Activity广播
		registerReceiver(closeReceiver, new IntentFilter(closeAction));
		KcApplication.getInstance().addActivity(KcRechargeSelectPackageActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registerReceiver call in onCreate. Skipping it would leave the
		// receiver registered after the activity is gone.
		unregisterReceiver(closeReceiver);
	}



}
