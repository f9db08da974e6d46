/*
 * Shows the user's balance, monthly packages and coupons. onCreate fills the offer text, opens a
 * progress dialog, registers for the "com.kc.logic.search_balance" broadcast and asks
 * KcCoreService for "user/wallet". When the reply arrives, handleKcBroadcast parses the JSON and
 * saves the balances and VIP expiry to KcUserConfig. It also flattens the coupon and package
 * arrays into a Bundle, using index-suffixed keys plus a count. handleBaseMessage then fills the
 * views from that Bundle and from KcUserConfig, so the config writes must happen before the
 * message is posted. startTime links the request to its reply for latency reporting.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额查询
 */
public class KcSearchBalanceActivity extends KcBaseActivity {

	private TextView balanceText;
	private TextView balanceInfoText;
	private TextView validityText;
	private TextView accountText;
	private Button accountDetailsButton, checkListButton, rechargeButton;
	private LinearLayout balanceVipLayout,vipVirtualLine,bytcLineLayout;
	private TextView vipValidityText;
	private LinearLayout bytcLayout, couponLayout;
	private TextView bytcInfoText, couponInfoText;
	/**
	 * Set in onCreate just after the request is sent, and read by handleKcBroadcast to report
	 * latency in milliseconds.
	 */
	private Long startTime;
	private TextView favourableInfoText;
	private LinearLayout favourableLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_check_money);

		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.seachbalance_top_title));
		this.showLeftNavaBtn(R.drawable.title_back_jt);

		balanceText = (TextView) findViewById(R.id.balance);
		balanceInfoText = (TextView) findViewById(R.id.balanceinfo);
		validityText = (TextView) findViewById(R.id.validity);
		accountText = (TextView) findViewById(R.id.account);
		balanceVipLayout = (LinearLayout) findViewById(R.id.balance_vip);
		balanceVipLayout.setOnClickListener(balanceVipListener);
		vipValidityText = (TextView) findViewById(R.id.vip_validity);
		vipVirtualLine = (LinearLayout) findViewById(R.id.vip_virtual_line);
		bytcLayout = (LinearLayout) findViewById(R.id.bytc);
		bytcInfoText = (TextView) findViewById(R.id.bytc_info);
		bytcLineLayout = (LinearLayout) findViewById(R.id.bytc_line);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_ll);
		couponInfoText = (TextView) findViewById(R.id.coupon_info);

		rechargeButton = (Button) findViewById(R.id.recharge);
		rechargeButton.setOnClickListener(rechargeListener);

		checkListButton = (Button) findViewById(R.id.check_list);
		checkListButton.setOnClickListener(checkListListener);

		accountDetailsButton = (Button) findViewById(R.id.account_details_id);
		accountDetailsButton.setOnClickListener(accountDetailsListener);
		// 套餐与优惠信息
		favourableInfoText = (TextView) findViewById(R.id.favourate_info);
		favourableLayout = (LinearLayout) findViewById(R.id.favourate_info_layout);
		// An empty string hides the whole offer row. Any other text is shown as it is.
		String favourateInfo = AppNavigator.getFavourableInfo(mContext);
		if ("".equals(favourateInfo)) {
			favourableInfoText.setText("");
			favourableLayout.setVisibility(View.GONE);
		} else {
			favourableInfoText.setText(favourateInfo);
			favourableLayout.setVisibility(View.VISIBLE);
		}
		// The dialog stays up until handleBaseMessage, or the network-unavailable branch of
		// handleKcBroadcast, dismisses it.
		loadProgressDialog(getResources().getString(R.string.seachbalance_loading));
		// 设置广播
		unregisterKcBroadcast();
		// The receiver is registered before the request goes out, so a reply on the same action
		// string cannot arrive before anything is listening.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.search_balance");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);
		// 向服务发送请求查询余额
		KcCoreService.requstServiceMethod(mContext, "user/wallet", null, "com.kc.logic.search_balance",
				"uid");
		// The time is taken after requstServiceMethod returns, so the later latency figure leaves
		// out time spent inside that call.
		startTime = System.currentTimeMillis();
		// 统计接口耗时
		StatsReporter.report(1071, startTime / 1000);
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * 查询账单前的登录检查
	 */
	boolean checkBillLogin() {
		// Delegates to the base class isLogin and passes the bill-query prompt string resource.
		return isLogin(R.string.seach_bill_login_prompt);
	}

	/**
	 * 余额页面消息处理
	 * 
	 * @param msg
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 0:// 成功
			dismissProgressDialog();
			// The account number comes from stored config, not from the reply.
			String account = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			accountText.setText(account);
			Bundle b = msg.getData();
			String balance = b.getString("balance");
			balanceText.setText(balance + "元");
			// The local valid_date is reused: it holds the balance_info text first and then the
			// validity date.
			String valid_date = b.getString("balance_info");
			balanceInfoText.setText(valid_date);
			valid_date = b.getString("valid_date");
			validityText.setText(valid_date);
			// 优惠套餐信息
			String valid_time = KcUserConfig.getDataString(mContext, "VipValidtime");
			// handleKcBroadcast writes VipValidtime before posting this message. An empty value,
			// which is stored when the server date fails AppNavigator.isValidTime, shows the
			// closed label.
			if (valid_time.length() == 0) {
				vipValidityText.setText(getResources().getString(R.string.seachbalance_close));
			} else {
				vipValidityText.setText(valid_time);
			}
			// 包月信息
			int packageNumber = b.getInt("packageNumber");
			String packageName;
			List<String> bytcName = new ArrayList<String>();
			List<String> bytcContent = new ArrayList<String>();
			// Only index 0 fills the summary row, but every package goes into the detail lists.
			// With packageNumber 2, the row shows call_time0 minutes and the lists hold two
			// entries built from keys suffixed 0 and 1.
			for (int i = 0; i < packageNumber; i++) {
				if (i == 0) {// 只显示第一个包月套餐信息
					bytcLayout.setVisibility(View.VISIBLE);
					vipVirtualLine.setVisibility(View.VISIBLE);// VIP本行与包月分割线
					String calltime = b.getString("call_time" + i);
					bytcInfoText.setText("剩余:" + calltime + "分钟");
				}
				packageName = b.getString("packagename" + i);

				bytcName.add(packageName);
				String effTime = b.getString("eff_time" + i);
				String expTime = b.getString("exp_time" + i);
				String remainingMinutes = b.getString("call_time" + i);
				bytcContent.add("开始时间:" + effTime + "\n到期时间:" + expTime + "\n剩余时长:" + remainingMinutes + "分钟");
			}
			// The detail listener is attached only when the count is above zero.
			if (packageNumber > 0) {
				bytcLayout.setOnClickListener(new ListInfoClickListener(this, "包月信息", bytcName, bytcContent));
			}
			// 加载优惠券信息
			int couponNumber = b.getInt("coupon_number");
			String couponName = "";
			List<String> couponNames = new ArrayList<String>();
			List<String> couponContent = new ArrayList<String>();
			// Any coupon_flag other than "n", including a missing one, is labelled as used.
			for (int i = 0; i < couponNumber; i++) {
				final String flag;
				String remark = b.getString("coupon_flag" + i);
				if ("n".equals(remark)) {
					flag = "(未使用)";
				} else {
					flag = "(已使用)";
				}
				// The first coupon also fills the summary row and makes both bytcLineLayout and
				// the coupon row visible.
				if (i == 0) {
					bytcLineLayout.setVisibility(View.VISIBLE);
					couponLayout.setVisibility(View.VISIBLE);
					couponName = b.getString("coupon_name" + i);
					couponInfoText.setText(couponName + flag);
				}
				couponName = b.getString("coupon_name" + i);
				couponNames.add(couponName + flag);
				String couponM = b.getString("coupon_money" + i);
				// Fen to yuan, so "1050" shows 10.5元. A non-numeric value throws
				// NumberFormatException, which this method does not catch.
				float couponMoneny = Integer.parseInt(couponM) / 100f;
				String couponSt = b.getString("coupon_start_time" + i);
				String couponet = b.getString("coupon_end_time" + i);
				String couponAc = b.getString("coupon_active_condition" + i);
				// Uses the same division, so "5000" shows 50.0元.
				float couponActive = Integer.parseInt(couponAc) / 100f;
				// couponNames and couponContent each grow once per iteration, so index i in both
				// lists refers to the same coupon.
				couponContent.add("优惠券金额：" + couponMoneny + "元" + "\n开始时间:" + couponSt + "\n到期时间:" + couponet + "\n激活条件:充值"
						+ couponActive + "元激活");
			}
			if (couponNumber > 0) {
				couponLayout.setOnClickListener(new ListInfoClickListener(this, "优惠券信息", couponNames, couponContent));
			}
			break;
		case 1:// 失败
			// Clears the main text fields and toasts the reason that handleKcBroadcast stored
			// under "msg".
			dismissProgressDialog();
			balanceText.setText("");
			validityText.setText("");
			accountText.setText("");
			vipValidityText.setText("");
			bytcInfoText.setText("");
			String msgInfo = msg.getData().getString("msg");
			mToast.show(msgInfo, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	/**
	 * 广播接收处理
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		CustomLog.i("KcSearchBalanceActivity", msg);
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		// An exception from the latency report, the JSON parsing or any field lookup ends in the
		// catch, which posts what = 1 with the server-busy text.
		try {
			// 统计接口访问延时
			StatsReporter.report(2072, System.currentTimeMillis() - startTime);
			JSONObject j = new JSONObject(msg);
			String result = j.getString("result");
			CustomLog.i("KcSearchBalanceActivity", result);
			if (result.equals("0")) {// 通信成功
				String valid_date = "";
				String balance = "";
				String valid_date1 = "";
				// basicbalance is put in the Bundle so it can be saved below as BASICBALANCE.
				// handleBaseMessage does not read it.
				balance = j.getString("basicbalance");
				b.putString("basicbalance", balance);
				balance = j.getString("balance");
				b.putString("balance", balance);
				valid_date1 = j.getString("valid_date");
				b.putString("valid_date", valid_date1);
				// 优惠套餐信息
				String valid_time = j.getString("vip_validtime");
				String vip_money = j.getString("giftbalance");
				b.putString("giftbalance", vip_money);
				String call_time = j.getString("calltime");
				b.putString("callTime", call_time);
				valid_date = j.getString("balance_info");
				b.putString("balance_info", valid_date);
				// total_balance is saved with the same value as the balance field.
				KcUserConfig.setData(mContext, "total_balance", balance);
				KcUserConfig.setData(mContext, "BASICBALANCE", b.getString("basicbalance"));
				KcUserConfig.setData(mContext, "GIFTBALANCE", b.getString("giftbalance"));

				// An empty or absent vip_validtime leaves any stored VipValidtime as it was. A
				// present value that fails validation clears it.
				if (valid_time != null && !"".equals(valid_time)) {
					if (AppNavigator.isValidTime(valid_time)) {
						KcUserConfig.setData(mContext, "VipValidtime", valid_time);
					} else {
						KcUserConfig.setData(mContext, "VipValidtime", "");
					}
				}
				// 优惠券信息
				JSONArray couponArray = j.getJSONArray("coupon_info");
				int coupon_length = couponArray.length();
				int coupon_number = 0;
				// A null element ends the loop, so coupon_number counts only the entries before it
				// and the indexed keys stay contiguous from 0.
				for (int i = 0; i < coupon_length; i++) {
					JSONObject jsonObject = (JSONObject) couponArray.get(i);
					if (jsonObject == null) {
						break;
					}
					String couponName = jsonObject.getString("name");// 优惠券名称
					b.putString("coupon_name" + i, couponName);
					String couponMoney = jsonObject.getString("money");// 优惠券金额
					b.putString("coupon_money" + i, couponMoney);
					String couponStartTime = jsonObject.getString("start_time");// 开始时间
					b.putString("coupon_start_time" + i, couponStartTime);
					String couponEndTime = jsonObject.getString("end_time");// 结束时间
					b.putString("coupon_end_time" + i, couponEndTime);
					String couponFlag = jsonObject.getString("flag");// 是否使用
					b.putString("coupon_flag" + i, couponFlag);
					String couponActiveCondition = jsonObject.getString("active_condition");// 激活条件
					b.putString("coupon_active_condition" + i, couponActiveCondition);
					coupon_number++;
				}
				b.putInt("coupon_number", coupon_number);
				// 顺延套餐信息
				JSONArray packageArray = j.getJSONArray("packagelist");
				int packagelength = packageArray.length();
				int package_number = 0;
				for (int i = 0; i < packagelength; i++) {
					JSONObject jsonObject = (JSONObject) packageArray.get(i);
					if (jsonObject == null) {
						break;
					}
					String name = jsonObject.getString("packagename");
					// The R.string.call_back text is removed from non-empty package names.
					if (!name.equals("")) {
						name = name.replace(getResources().getString(R.string.call_back), "");
					}
					b.putString("packagename" + i, name);
					b.putString("call_time" + i, jsonObject.getString("call_time"));
					b.putString("eff_time" + i, jsonObject.getString("eff_time"));
					b.putString("exp_time" + i, jsonObject.getString("exp_time"));
					package_number++;
				}
				b.putInt("packageNumber", package_number);
				m.what = 0;
			} else if (result.equals("-99")) {// 网络不可用
				// Closed here because, with no network, the method returns without posting a
				// message and handleBaseMessage never runs.
				dismissProgressDialog();
				boolean interNetStatus = NetworkUtil.isNetworkAvailable(mContext);
				if (!interNetStatus) {
					return;
				}
				b.putString("msg", j.getString("reason"));
				m.what = 1;
			} else {
				b.putString("msg", j.getString("reason"));
				m.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("msg", getResources().getString(R.string.servicer_busying));
			m.what = 1;
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	/**
	 * These initialisers run during construction, before onCreate attaches them, so none is null
	 * when setOnClickListener is called.
	 */
	View.OnClickListener accountDetailsListener = new AccountDetailsClickListener(this);
	View.OnClickListener checkListListener = new CheckListClickListener(this);
	View.OnClickListener rechargeListener = new RechargeClickListener(this);
	View.OnClickListener balanceVipListener = new BalanceVipClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
