/*
 * Changes the bound phone number in two steps that share newPhoneNumber. The get-code button
 * checks the new number and calls user/bind_req with the encoded saved password. The submit button
 * calls user/bind_submit with that number and the typed code. Each step registers a receiver for
 * its own action. After a successful submit, handleKcBroadcast saves the number, broadcasts
 * "com.quadalor.regsendmoeny" and closes the page.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.PasswordEncoder;

import java.util.Hashtable;

/**
 * 更换绑定的手机号码：向新号码发送验证码("user/bind_req")，提交验证码("user/bind_submit")后保存新号码
 */
public class KcRebindActivity extends KcBaseActivity implements View.OnClickListener {
	private EditText phoneEditText;
	private EditText codeEditText;
	/**
	 * Read from the field on each get-code press, even one that then fails the check, and reused
	 * by submit instead of rereading the field.
	 */
	private String newPhoneNumber = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_rebind);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.bind_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		((TextView) findViewById(R.id.rebind_old_phone)).setText(getResources().getString(R.string.bind_old_phonenumber)
				+ KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"));
		phoneEditText = (EditText) findViewById(R.id.rebind_phone_et);
		codeEditText = (EditText) findViewById(R.id.rebind_code_et);
		findViewById(R.id.rebind_getcode_btn).setOnClickListener(this);
		findViewById(R.id.rebind_submit_btn).setOnClickListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	public void onClick(View v) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		String action;
		if (v.getId() == R.id.rebind_getcode_btn) {
			newPhoneNumber = phoneEditText.getText().toString().trim();
			if (!KcCoreService.isPhoneNumber(newPhoneNumber)) {
				mToast.show("请输入正确的手机号码！", Toast.LENGTH_SHORT);
				return;
			}
			params.put("new_phone", newPhoneNumber);
			params.put("type", "sms");
			// The current password is read from preferences and sent only in encoded form.
			params.put("passwd", PasswordEncoder.encode(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC")));
			action = "com.kc.logic.change_phone";
		} else {
			String code = codeEditText.getText().toString().trim();
			// Submit is blocked until a get-code press has captured a number and a code has been
			// typed.
			if (newPhoneNumber.length() == 0 || code.length() == 0) {
				mToast.show("请先获取并输入验证码！", Toast.LENGTH_SHORT);
				return;
			}
			params.put("new_phone", newPhoneNumber);
			params.put("code", code);
			action = "com.kc.logic.bind_new_phone";
		}
		loadProgressDialog("正在提交,请稍候...");
		// The receiver is replaced on each press, so only the reply to the latest request is
		// handled.
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		// The action picks the endpoint: the one ending in change_phone goes to user/bind_req, and
		// the other goes to user/bind_submit.
		KcCoreService.requstServiceMethod(mContext, action.endsWith("change_phone") ? "user/bind_req" : "user/bind_submit",
				params, action, "auto");
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// Progress is dismissed before parsing, so it closes on every reply, including malformed
		// ones.
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			// A non-zero result shows the server's reason for either step and keeps the page open.
			if (!"0".equals(json.getString("result"))) {
				mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
			} else if ("com.kc.logic.change_phone".equals(intent.getAction())) {
				mToast.show("获取验证码成功，请稍后查看短信！", Toast.LENGTH_SHORT);
			} else {
				// The saved number is the one captured when the code was requested.
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", newPhoneNumber);
				sendBroadcast(new Intent("com.quadalor.regsendmoeny"));
				mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
				finish();
			}
		} catch (Exception e) {
			mToast.show("绑定失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
