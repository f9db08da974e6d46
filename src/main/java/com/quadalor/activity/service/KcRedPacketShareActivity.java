/*
 * Shows the red packet fund available for sharing and enables the share button only when the fund
 * can be shared. onCreate shows a progress dialog, registers the base class receiver for the
 * share-balance action and then sends the "user/share_acct" request naming that action, so the
 * reply comes back through handleKcBroadcast. That method parses the JSON reply into a Bundle and
 * posts either message 11 or show_share_error_msg to mBaseHandler. handleBaseMessage then updates
 * the views from that Bundle. A second receiver, balanceReceiver, listens for balance update
 * broadcasts and is removed in onDestroy.
 */
package com.quadalor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

public class KcRedPacketShareActivity extends KcBaseActivity {
	/**
	 * Handler code for failures. Success uses 11, so the two values must stay distinct.
	 */
	private static final int show_share_error_msg = 10;
	
	private TextView redPackProgressView; // 领取红包进度提示
	private TextView redPackInfoView; // 红包基金信息
	private TextView validDateView; // 红包领取有效期信息
	private TextView warmPromptView; // 领取红包温馨提示信息
	private TextView morePromptView; // 查看领取的红包详情
	private Button shareButton; // 分享红包按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_redpacketshare);
		
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		mTitleTextView.setText(R.string.redpack_share_title);
		
		redPackProgressView = (TextView) findViewById(R.id.red_pack_pro);
		warmPromptView = (TextView) findViewById(R.id.warm_prompt);
		String redPackTitle = KcUserConfig.getDataString(mContext, "JKEY_REDPACKETSHARE_TITLE");
		String warmPromptTip = KcUserConfig.getDataString(mContext, "JKEY_REDPACKETSHARE_DETAIL");
		// Stored texts replace the layout defaults only when they are non-empty.
		if(redPackTitle.length() > 0){
			redPackProgressView.setText(redPackTitle);
		}
		if(warmPromptTip.length() > 0){
			warmPromptView.setText(warmPromptTip);
		}
		redPackInfoView = (TextView) findViewById(R.id.red_pack_info);
		validDateView = (TextView) findViewById(R.id.red_pack_valid_date);
		shareButton = (Button) findViewById(R.id.share_btn);
		morePromptView = (TextView) findViewById(R.id.more_prompt_info);
		morePromptView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.redpack_share_more) + "</u>"));
		morePromptView.setOnClickListener(new MorePromptClickListener(this));
		loadProgressDialog(getResources().getString(R.string.redpack_share_balance_loading));
		
		// 注册查询基金广播
		unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.search_share_balance");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);
		
		// 查询基金信息
		KcCoreService.requstServiceMethod(mContext, "user/share_acct", null, "com.kc.logic.search_share_balance", "uid");
		
		registerReceiver(balanceReceiver, new IntentFilter("ACTION.UPDATE_REDPACKETBALANCE"));
		
		KcApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 11:{
			int friend_count = msg.getData().getInt("num");
			// 余额以分为单位，换算成元
			float balance = msg.getData().getInt("balance")/100f;
			String valid_date = msg.getData().getString("valid_date");
			redPackInfoView.setText("红包基金：" + balance + "元，可分享：" + friend_count + "人");
			// The validity line shows only when money is left and the date is non-empty. Otherwise
			// it is hidden.
			if(!(balance > 0 && valid_date != null && valid_date.length() > 0)){
				validDateView.setVisibility(View.GONE);
			}else{
				validDateView.setVisibility(View.VISIBLE);
				validDateView.setText("红包有效期：" + valid_date);
			}
			// With a friend count of zero the button is disabled and greyed, and no new listener
			// is attached.
			if(friend_count > 0 ){
				shareButton.setEnabled(true);
				shareButton.setBackgroundResource(R.drawable.kc_button_bg_05);
				shareButton.setOnClickListener(new ShareClickListener(this, balance, friend_count));
			}else{
				shareButton.setEnabled(false);
				shareButton.setBackgroundResource(R.drawable.button_bg_gray);
			}
			break;
		}
		// Any error disables and greys the share button and shows the reason as a toast.
		case show_share_error_msg:
			shareButton.setEnabled(false);
			shareButton.setBackgroundResource(R.drawable.button_bg_gray);
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(balanceReceiver);
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The dialog opened in onCreate closes as soon as any reply arrives, whatever its result.
		dismissProgressDialog();
		Message message = mBaseHandler.obtainMessage();
		Bundle sendRedPacketData = new Bundle();
		String msg = intent.getStringExtra("msg");
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(msg);
			String result = jsonData.getString("result");
			if (result.equals("0")) {
				JSONObject redPackInfo = jsonData.getJSONObject("balance_info");
				sendRedPacketData.putInt("balance", redPackInfo.getInt("balance"));
				sendRedPacketData.putInt("num", redPackInfo.getInt("num"));
				sendRedPacketData.putString("valid_date", redPackInfo.getString("valid_date"));
				message.what = 11; 
			} else if(result.equals("-99")){
				dismissProgressDialog();
				// When the network check fails, the method returns before sending a message. The
				// views keep their earlier state and no toast appears.
				if(! NetworkUtil.checkNetwork(mContext)) return;
				message.what = show_share_error_msg;
				sendRedPacketData.putString("msg", jsonData.getString("reason"));
			}else {
				message.what = show_share_error_msg;
				sendRedPacketData.putString("msg", jsonData.getString("reason"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendRedPacketData.putString("msg", getResources().getString(R.string.servicer_busying));
			message.what = show_share_error_msg;
		} 
		message.setData(sendRedPacketData);
		mBaseHandler.sendMessage(message);
	}
	
	/**
	 * Declared at the end of the class but initialized during construction, so it exists before
	 * onCreate registers it.
	 */
	private BroadcastReceiver balanceReceiver = new BalanceReceiver(this);
	
}
