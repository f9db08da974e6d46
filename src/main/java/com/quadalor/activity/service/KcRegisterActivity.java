/*
 * Runs the registration screen. onCreate reuses the kc_login layout, relabels its account field,
 * info text and button for registration, and attaches a click listener. registerResultReceiver
 * subscribes to the "com.kc.logic.register" broadcast and stamps startTime. handleKcBroadcast
 * turns the JSON reply into a handler Message, and handleBaseMessage shows it as a dialog. Because
 * startTime is shared between these steps, registerResultReceiver has to run before a reply
 * arrives for the latency report to have a start value.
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

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.json.me.JSONObject;
import com.quadalor.util.StatsReporter;

/**
 * 注册
 * 
 */
public class KcRegisterActivity extends KcBaseActivity {
	EditText accountInput;
	private TextView infoText;
	private Button registerButton;
	Long startTime;
	private final char firstChar = (char) 0;
	private final char secondChar = (char) 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout belongs to the login screen, so the views found below are re-hinted and
		// re-labelled to read as a registration form.
		setContentView(R.layout.kc_login);

		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.register_top_title));
		this.showLeftNavaBtn(R.drawable.title_back_jt);

		accountInput = (EditText) findViewById(R.id.e_acount);
		accountInput.setHint(R.string.welcome_register_hintphone);
		accountInput.setVisibility(View.VISIBLE);
		setEditTextTextSize(accountInput);

		infoText = (TextView) findViewById(R.id.v_showinfo);
		infoText.setText(this.getResources().getString(R.string.register_info));
		infoText.setVisibility(View.VISIBLE);

		registerButton = (Button) findViewById(R.id.e_login);
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setText(getResources().getString(R.string.register_register));

		registerButton.setOnClickListener(registerClickListener);

		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * Field initialisers run when the object is constructed, before onCreate, so the listener
	 * passed to setOnClickListener is never null.
	 */
	View.OnClickListener registerClickListener = new RegisterClickListener(this);

	/**
	 * 监听注册结果广播并记录请求开始时间
	 */
	void registerResultReceiver() {
		// Any earlier receiver is dropped first, so repeated attempts do not stack several
		// receivers that each handle the same reply.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		startTime = System.currentTimeMillis();
		// Report 1002 gets the start time in whole seconds, so 12345 ms becomes 12. The reply
		// handler reports elapsed milliseconds instead.
		StatsReporter.report(1002, startTime / 1000L);
	}

	/**
	 * 页面消息分发
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Message m = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		// The latency report sits inside the try along with the parsing. A null startTime,
		// malformed msg or missing key therefore falls to the catch and becomes the generic
		// register_fail_info message with what = 1.
		try {
			// 统计接口访问延时
			StatsReporter.report(2003, System.currentTimeMillis() - startTime);
			JSONObject j = new JSONObject(msg);
			String result = j.getString("result");
			if (result.equals("0")) {
				// 注册成功
				b.putString("title", "KC" + getResources().getString(R.string.prompt));
				b.putString("message", getResources().getString(R.string.register_successsumbitmsg));
				m.what = 0;
			} else if (result.equals("-99")) {
				// The dialog is closed here because the early return below skips
				// handleBaseMessage, which otherwise closes it.
				dismissProgressDialog();
				// 网络不可用
				boolean interNetStatus = NetworkUtil.isNetworkAvailable(mContext);
				// With no network the method returns without posting a message, so no dialog is
				// shown for this reply.
				if (!interNetStatus) {
					return;
				}
				b.putString("title", "KC" + getResources().getString(R.string.prompt));
				b.putString("message", j.getString("reason"));
				m.what = 1;
			} else {
				b.putString("title", "KC" + getResources().getString(R.string.prompt));
				b.putString("message", j.getString("reason"));
				m.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			b.putString("title", "KC" + getResources().getString(R.string.prompt));
			b.putString("message", getResources().getString(R.string.register_fail_info));
			m.what = 1;
		}
		m.setData(b);
		mBaseHandler.sendMessage(m);
	}

	/**
	 * 页面消息处理统一处理手机访问返回数据
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		String title = msg.getData().getString("title");
		String message = msg.getData().getString("message");
		// Cases 0 and 1 render the same way. Only the title and text prepared by handleKcBroadcast
		// differ.
		switch (msg.what) {
		case 0:
			// 注册成功
			dismissProgressDialog();
			showMessageDialog(title, message, false);
			break;
		case 1:
			// 注册失败
			dismissProgressDialog();
			showMessageDialog(title, message, false);
			break;
		default:
			break;
		}
	}
}
