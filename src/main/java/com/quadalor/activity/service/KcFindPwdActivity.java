/*
 * Sends a password-recovery request for the entered account and shows the result.
 * prepareFindPwdRequest has to run before the request goes out: it sets up a new receiver for the
 * "com.kc.logic.findpassword" action and stamps startTime. handleKcBroadcast turns the JSON reply
 * into a handler message carrying a "msg" text, with what 0 for success or 1 for failure.
 * handleBaseMessage then closes the progress dialog and toasts that text. The screen reuses the
 * login layout, showing only the account field, an info line and the submit button.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.json.me.JSONObject;
import com.quadalor.util.StatsReporter;

/**
 * 找回密码界面
 */
public class KcFindPwdActivity extends KcBaseActivity {
    
	private View.OnClickListener submitListener = new FindPwdClickListener(this);
	/**
	 * 用户名
	 */
	EditText accountEditText;
	/**
	 * 提交
	 */
	private Button loginButton;
	private final char enabledFlag = 0x01;
	private final char disabledFlag = 0x00;
	/**
	 * 提示信息
	 */
	private TextView infoView;
	Long startTime ;

	/**
	 * 注册找回密码结果的广播接收，并记录请求开始时间
	 */
	static void prepareFindPwdRequest(KcFindPwdActivity activity) {
		// Any receiver from an earlier request is dropped through unregisterKcBroadcast before the
		// field is replaced by a new one.
		activity.unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.findpassword");
		activity.kcBroadcastReceiver = activity.new KcBroadcastReceiver();
		activity.registerReceiver(activity.kcBroadcastReceiver, intentFilter);
		// handleKcBroadcast subtracts this value from the reply time, so it has to be set before
		// any reply arrives.
		activity.startTime = System.currentTimeMillis();
		// Event 1101 gets the start time in seconds; the matching 2102 report is a duration in
		// milliseconds.
		StatsReporter.report(1101, System.currentTimeMillis() / 1000L);
	}
	
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Cases 0 and 1 do the same thing; what only records whether the reply succeeded.
		case 0: {
			this.dismissProgressDialog();
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		case 1: {

			this.dismissProgressDialog();
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
		default:break;
		}
	}
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
        String data = intent.getStringExtra("msg");
        // The reply is not shown here. It is packed into a message for mBaseHandler, and the toast
        // happens in handleBaseMessage.
        Message message = this.mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String resultCode = jsonObject.getString("result");
    		StatsReporter.report(2102, System.currentTimeMillis() - startTime);

            if (resultCode.equals("0")) {
            	bundle.putString("msg", getResources().getString(R.string.findpwd_request_success));
            	message.what = 0;
            } else {
            	// A "-99" reply with no network returns early, so no message is posted and only
            	// the dialog is closed.
            	if(resultCode.equals("-99")) {
            		dismissProgressDialog();
            		if(!NetworkUtil.isNetworkAvailable(mContext)) {
            			return;
            		}
            	}
            	bundle.putString("msg", jsonObject.getString("reason"));
            	message.what = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", getResources().getString(R.string.findpwd_request_fail));
            message.what = 1;
        }
        message.setData(bundle);
        this.mBaseHandler.sendMessage(message);
	}
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.kc_login);
        this.initTitleNavBar();
        this.mTitleTextView.setText(this.getResources().getString(R.string.findpwd_top_title));
        this.showLeftNavaBtn(R.drawable.title_back_jt);
        /** 用户名 */  
        accountEditText = (EditText) findViewById(R.id.e_acount);  
        accountEditText.setHint(R.string.hintfindpwd); 
        accountEditText.setVisibility(View.VISIBLE);  
        this.setEditTextTextSize(accountEditText);
        /** 找回密码提示 TextView */  
        infoView = (TextView) findViewById(R.id.v_showinfo);
        infoView.setText(getResources().getString(R.string.getpwd_info));
        infoView.setVisibility(View.VISIBLE);  
        /** 提交 Button */  
        loginButton = (Button) findViewById(R.id.e_login);  
        loginButton.setVisibility(View.VISIBLE);  
        loginButton.setText(this.getResources().getString(R.string.findpwd_top_title));  
        loginButton.setOnClickListener(submitListener);  
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
    }  
}
