/*
 * Collects a card serial and password for one payment kind and submits a pay order through the
 * core service. onCreate reads the account, goods, package and payment kind from the intent,
 * adjusts the form to the kind and attaches the click listener and text watchers. requestRecharge
 * registers a receiver for the recharge action and sends the order. handleKcBroadcast turns the
 * JSON reply into message 1 (success) or 0 (failure) carrying a text, and handleBaseMessage shows
 * that text in a dialog with a different OK listener for each outcome. Statistics record the
 * resume time, the request start and the reply latency.
 */
package com.quadalor.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.ListViewHelper;
import com.quadalor.util.StatsReporter;

import java.util.Hashtable;

/**
 * KC充值界面
 * 
 */
public class KcRechargeAll extends KcBaseActivity {
	// 账户充值信息
	private TextView userIdView;
	private TextView chargeInfoView;
	private Button chargeButton;
	EditText serialInput;
	EditText pwdInput;
	private TextView cardNumberInfoView;
	TextView userLengthView;
	TextView pwdLengthView;
	private TextView separatorView;
	private TextView packInfoView;
	Long startTime;
	/**
	 * These two codes match cases 1 and 0 of handleBaseMessage.
	 */
	private final int successCode=1;
	private final int failCode=0;
	String goodsId = "";
	private String packDesc = "";
	private String promotion = "";
	private String payTypeDesc = "";
	String payType = "";// 充值类型
	/**
	 * onCreate overwrites this with the intent extra.
	 */
	String payKind = "701";
	String account = "";// 充值的号码
	String cardNo = "";// 充值卡的号码
	String cardPwd = "";// 充值卡的密码
	boolean isDrCharge = false;
	public int defaultSeparators[] = {4, 9, 14, 19};
	/**
	 * onCreate replaces this array according to payKind, for example 702 gives 3, 8, 13, 18, 23.
	 */
	public int kindSeparators[] = {4, 9, 14, 19, 24};

	/**
	 * Written by handleKcBroadcast, then overwritten in handleBaseMessage from the message bundle.
	 */
	private String msgString = "";

	private View.OnClickListener chargeClickListener = new ChargeClickListener(this);

	// 提交充值订单请求
	void requestRecharge() {
		// startTime is also the base for the latency report in handleKcBroadcast.
		startTime = System.currentTimeMillis();
		StatsReporter.report(1062, startTime / 1000);
		// Keeps a single response receiver registered for the recharge action.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.recharge");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		// For kind 708 the card number, pay type and goods id are fixed values instead of the
		// intent data; the serial field is hidden for this kind.
		if (payKind.equals("708")) {
			cardNo = "123456";
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		if (payKind.equals("708")) {
			params.put("paytype", "5");
			params.put("goodsid", "40010");
		} else {
			params.put("paytype", payType);
			params.put("goodsid", goodsId);
		}
		params.put("src", "55");
		// Order number is the current millis followed by Math.round of a value in [1000, 10000),
		// so a suffix in 1000..10000; for example 123 and 4567 give "1234567".
		params.put("ordersn", String.valueOf(System.currentTimeMillis())
				+ Math.round(Math.random() * 9000.0 + 1000.0));
		params.put("wmlflag", "n");
		params.put("cardno", cardNo);
		params.put("cardpwd", cardPwd);
		params.put("subbank", "");
		params.put("syncflag", "y");
		// Only the isDrCharge path sends the account, and it passes "key" instead of "uid" to the
		// service.
		if (isDrCharge) {
			params.put("account", account);
			KcCoreService.requstServiceMethod(mContext, "order/pay", params, "com.kc.logic.recharge", "key");
		} else {
			KcCoreService.requstServiceMethod(mContext, "order/pay", params, "com.kc.logic.recharge", "uid");
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// getData never returns null, so a message without the key gives a null msgString.
		Bundle b = msg.getData();
		msgString = b.getString("msgString");
		switch (msg.what) {
		// Both cases close the progress dialog first, then show the text with the matching OK
		// listener.
		case 0:
			dismissProgressDialog();
			new DialogBuilder(mContext).setTitle("KC" + getResources().getString(R.string.prompt))
					.setMessage(msgString)
					.setPositiveButton(getResources().getString(R.string.ok), new ChargeErrorOkListener(this))
					.create().show();
			break;
		case 1:
			dismissProgressDialog();
			new DialogBuilder(mContext).setTitle("KC" + getResources().getString(R.string.prompt))
					.setMessage(msgString)
					.setPositiveButton(getResources().getString(R.string.ok), new ChargeOkListener(this))
					.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		CustomLog.i("KcRechargeAll", intent.getAction());
		String jsonString = intent.getStringExtra("msg");
		String callResult = null;
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("com.kc.logic.recharge")) {
			Message msg = mBaseHandler.obtainMessage();
			Bundle b = new Bundle();
			try {
				StatsReporter.report(2063, System.currentTimeMillis() - startTime);
				JSONObject jobj = new JSONObject(jsonString);
				callResult = jobj.getString("result");
				if (callResult.equals("0")) {
					((EditText) findViewById(R.id.InputSerialField))
							.setText("");
					((EditText) findViewById(R.id.InputPwdField)).setText("");
					KcUserConfig.isChangeBalance = true;
					KcUserConfig.changeBalanceTime = System
							.currentTimeMillis();
					msgString = getResources().getString(R.string.charge_order_haveupdate);
					msg.what = successCode;
				} else {
					// For "-99" with no network, only the progress dialog is closed; no message or
					// dialog follows.
					if (callResult.equals("-99")) {
						dismissProgressDialog();
						boolean isNetConnect = NetworkUtil
								.isNetworkConnected(mContext);
						if (!isNetConnect) {
							return;
						}
					}

					String reason = jobj.getString("reason");
					// A null reason keeps msgString from earlier.
					if (reason != null) {
						msgString = reason.toString();
					}
					msg.what = failCode;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgString = getResources().getString(R.string.request_failinfo);
				msg.what = failCode;
			}
			b.putString("msgString", msgString);
			msg.setData(b);
			mBaseHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge);
		initTitleNavBar();
		this.showLeftNavaBtn(R.drawable.title_back_jt);

		// 获取参数
		Intent intent = getIntent();
		isDrCharge = intent.getBooleanExtra("isDrCz", false);
		account = intent.getStringExtra("mAcount");
		// A missing or empty account falls back to the stored user id.
		if (account == null || account.length() == 0) {
			account = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		}
		goodsId = intent.getStringExtra("goodsid");
		packDesc = intent.getStringExtra("mPakDesc");
		payTypeDesc = intent.getStringExtra("mPayTypeDesc");
		payType = intent.getStringExtra("mPayType");
		payKind = intent.getStringExtra("mPayKind");
		promotion = intent.getStringExtra("mPromotion");

		mTitleTextView.setText(payTypeDesc);
		userIdView = (TextView) findViewById(R.id.user_id);
		chargeInfoView = ((TextView) findViewById(R.id.charge_info));
		userIdView.setText(Html.fromHtml(getResources().getString(
				R.string.account)
				+ "<font color='#868686'>"
				+ account
				+ "</font>"));
		// Kind 708 hides the package line; the other kinds show the package description in grey.
		if(payKind.equals("708")){
			chargeInfoView.setVisibility(View.GONE);
		}else{
			chargeInfoView.setText(Html.fromHtml(getResources().getString(
				R.string.setmeal)
				+ "<font color='#868686'>"
				+ packDesc
				+ "</font>"));
		}
		

		// 卡号和密码
		cardNumberInfoView = ((TextView) findViewById(R.id.card_number_info));

		// 序列号和密码的长度文本
		userLengthView = ((TextView) findViewById(R.id.userLength));
		pwdLengthView = ((TextView) findViewById(R.id.pwdLength));

		// 输入序列号和密码
		serialInput = ((EditText) findViewById(R.id.InputSerialField));
		pwdInput = ((EditText) findViewById(R.id.InputPwdField));
		// Each kind sets its own length hints and separators; for example 702 shows "(0/15)" and
		// "(0/19)", 701 clears both hints, and 708 hides the serial field.
		if (payKind.equals("701")) {
			userLengthView.setText("");
			pwdLengthView.setText("");
			kindSeparators = new int[] { 2, 7, 12, 17, 22 };
		} else if (payKind.equals("702")) {
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/15)"));
			pwdLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			kindSeparators = new int[] { 3, 8, 13, 18, 23 };
		} else if (payKind.equals("703")) {
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			pwdLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/18)"));
			kindSeparators = new int[] { 4, 9, 14, 19, 24 };
		}else if(payKind.equals("708")){
			cardNumberInfoView.setVisibility(View.GONE);
			userLengthView.setVisibility(View.GONE);
			serialInput.setVisibility(View.GONE);	
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			kindSeparators = new int[] { 2, 7, 12, 17, 22 };
		}
		separatorView = ((TextView) findViewById(R.id.ChargeSeparator2));
		packInfoView = (TextView) findViewById(R.id.showpackinfo);
		// A non-empty promotion is shown under a notice label; otherwise the default package info
		// is bound to the same two views.
		if (promotion != null && !"".equals(promotion)) {
			separatorView.setText(getResources().getString(R.string.warm_point));
			packInfoView.setText(promotion);
		} else {
			String packinfo = AppNavigator.getPackInfo(mContext);
			// 使用默认值
			ListViewHelper.bind(separatorView, packInfoView, packinfo,
					mContext);
		}

		chargeButton = ((Button) findViewById(R.id.DoChargeButton));
		chargeButton.setOnClickListener(chargeClickListener);

		serialInput.addTextChangedListener(new SerialTextWatcher(this));
		pwdInput.addTextChangedListener(new PwdTextWatcher(this));
		// Registers this screen in the application-wide activity list.
		KcApplication.getInstance().addActivity(this);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume time in seconds.
		StatsReporter.report(1061, System.currentTimeMillis()/1000);
	}
}
