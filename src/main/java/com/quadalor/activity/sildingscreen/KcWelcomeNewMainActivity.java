/*
 * Welcome screen with three ways in: normal registration, login, and QQ registration. The register
 * and QQ buttons first write "reg_bind_type" and "reg_flag_type" into KcUserConfig. The QQ path
 * comes back through onActivityResult with request code 0. That starts KcCoreService for a
 * third-party login or bind action and registers a receiver for the same action. The reply reaches
 * handleKcBroadcast, which turns it into a message for handleBaseMessage to navigate or show a
 * toast. handleBaseMessage also runs two self-rescheduling countdown loops that share the
 * countdown field: phone-number polling and waiting for MO registration.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.CipherUtil;
import com.quadalor.weibo.AccountStore;
import com.quadalor.weibo.tencentutil.TencentLoginHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册界面
 * */
public class KcWelcomeNewMainActivity extends KcBaseActivity {
	private Button registerButton;
	private Button qqRegisterButton;
	private TextView loginText;
	
	/**
	 * Message codes switched on in handleBaseMessage; final char fields with constant initialisers
	 * are compile-time constants, so they can be case labels, and msg.what (an int) matches them
	 * by widening.
	 */
	private final char msgLoginDone = 21; // 显示登录成功
	private final char msgLoginFailed = 22; // 显示登录失败


	// 注册成功
	private final char msgRegisterDone = 1003;

	// mo发送完成，但是注册失败
	private final char msgMoRegFail = 1004;

	// 领取失败
	private final char msgClaimFailed = 1005;

	// 轮询本机号码到底是自动注册还是手动输入注册
	private final char msgPollPhone = 1006;

	// 轮询本机号码已获取,检测自动或是手动注册
	private final char msgCheckRegType = 1007;

	/**
	 * Tick budget shared by the msgPollPhone and 103 loops; it is reset to 30 when msgCheckRegType
	 * runs and when the 103 loop runs out.
	 */
	int countdown = 30;
	/**
	 * Set only when polling finds the service's phone thread stopped with no registration type
	 * stored.
	 */
	boolean getPhoneTimedOut = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置主面板Layout
		setContentView(R.layout.kc_welcome_main);
		registerButton = (Button) findViewById(R.id.welcome_main_register_btn);
		registerButton.setOnClickListener(registerClickListener);
		loginText = (TextView) this.findViewById(R.id.welcome_login_ll);
		loginText.setOnClickListener(loginClickListener);
		qqRegisterButton = (Button) findViewById(R.id.welcome_qq_register_ll);
		qqRegisterButton.setOnClickListener(qqRegisterClickListener);
		// 增加到退出全部Activity的队列中。
		KcApplication.getInstance().addActivity(this);
	}

	private View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(KcWelcomeNewMainActivity.this, "btUserReg");
			// 转向注册页面
			KcUserConfig.setData(mContext, "reg_bind_type", "auto");
			KcUserConfig.setData(mContext, "reg_flag_type", "register");
			startActivity(new Intent(mContext, KcWelcomeNewRegisterActivity.class));
		}
	};

	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext, KcWelcomeNewLoginActivity.class));
		}
	};

	private View.OnClickListener qqRegisterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// QQ 注册
			MobclickAgent.onEvent(mContext, "QQRegisterClick");
			KcUserConfig.setData(mContext, "reg_bind_type", "auto");
			KcUserConfig.setData(mContext, "reg_flag_type", "3rdtencent");
			// Handing off to QqLoginClickListener; onActivityResult handles request code 0 by
			// reading the jkey_newtencentlogintokon flag.
			new QqLoginClickListener(KcWelcomeNewMainActivity.this).onClick(v);
		}
	};

	private void startCoreServiceForAction(String action) {
		// 先清一下上次注册用户登录的注册信息
		unregisterKcBroadcast();
		// 注册发送3rdtencent_login请求
		Bundle bundle = new Bundle();
		bundle.putString("action", action);
		// Filtering on the same action string as the request means only that action's reply
		// reaches handleKcBroadcast; calling unregisterKcBroadcast first keeps at most one of
		// these receivers registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent intent = new Intent(mContext, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		Bundle bundle;
		switch (msg.what) {
		case msgLoginDone:
			try {
				// 判断本机号码是否已保存到绑定号码中,注册完成跳转(mo注册跳转)
				String bindPhone = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
				Intent intent = new Intent();
				// A null or empty stored phone sends the user to the bind-phone screen; otherwise
				// they go to KC2011. Either way this screen finishes, and the toast below still
				// shows if navigation throws.
				if(bindPhone != null && bindPhone.length() != 0){
					intent.setClass(mContext, KC2011.class);
				}else{
					intent.setClass(mContext, KcWelcomeBindPhoneActivity.class);
				}
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle = msg.getData();
			mToast.show(bundle.getString("msg"), Toast.LENGTH_LONG);
			break;
		case msgLoginFailed:
			bundle = msg.getData();
			mToast.show(bundle.getString("msg"), Toast.LENGTH_LONG);
			break;
		case msgRegisterDone: {
				dismissProgressDialog();
				mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
				Intent intent = new Intent(mContext, KC2011.class);
				startActivity(intent);
			break;
		}
		case msgMoRegFail: {
			dismissProgressDialog();
			Intent intent = new Intent(mContext, KcWelcomeMoRegFailActivity.class);
			intent.putExtra("isMoRegFail", true);
			startActivity(intent);
			break;
		}
		case msgClaimFailed:
			dismissProgressDialog();
			mToast.show("领取失败,请确认网络状态！", Toast.LENGTH_LONG);
			break;
		// 本机号码的自动手动注册轮询
		case msgPollPhone:
			// With countdown at 30 this checks once a second for up to 29 ticks. Each tick either
			// waits again, moves on to msgCheckRegType once a type is stored, or fails at once if
			// the service thread has stopped with nothing stored; when the budget runs out it
			// reports msgClaimFailed.
			if (countdown > 1) {
				countdown--;
				if (KcCoreService.isGetPhoneThreading) {
					if (KcUserConfig.getDataString(mContext, "reg_bind_type").length() == 0) {
						mBaseHandler.sendEmptyMessageDelayed(msgPollPhone, 1000L);
					} else {
						// 获取成功
						mBaseHandler.sendEmptyMessage(msgCheckRegType);
					}
				} else {
					if (KcUserConfig.getDataString(mContext, "reg_bind_type").length() == 0) {
						getPhoneTimedOut = true;
						mBaseHandler.sendEmptyMessage(msgClaimFailed);
					} else {
						mBaseHandler.sendEmptyMessage(msgCheckRegType);
					}
				}
			} else {
				mBaseHandler.sendEmptyMessage(msgClaimFailed);
			}
			break;
		// 获取本机号码完成,检测注册方式
		case msgCheckRegType:
			// Reset here so the 103 loop started below gets the full 30-tick budget.
			countdown = 30;
			String regType = KcUserConfig.getDataString(mContext, "reg_bind_type");
			if (regType.equals("")) {
				mBaseHandler.sendEmptyMessage(msgClaimFailed);
			} else if (regType.equals("auto") || regType.equals("mo")) {
				KcCoreService.moThreading = true;
				mBaseHandler.sendEmptyMessage(103);
				Intent intent = new Intent();
				intent.setAction("com.sangcall.moregister");
				intent.putExtra("packname", mContext.getPackageName());
				intent.putExtra("type", "reg");
				mContext.sendBroadcast(intent);
			} else {
				startActivity(new Intent(mContext, KcWelcomeNewRegisterActivity.class));
			}
			break;
		// 发送mo完成
		case 103:
			CustomLog.i("GDK", "progressPercent=" + countdown + "mProgressDialog=" + mProgressDialog);
			// If the service has not flagged the SMS as sent, the loop ends on its first tick.
			if (KcCoreService.sendMsSucc) {
				// Ticks arrive every 1.5 s, so a full run from 30 is 29 decrementing ticks plus
				// one final tick, about 45 seconds, before the login check decides success or
				// failure.
				if (countdown > 1) {
					countdown--;
					if (KcCoreService.isAppOnForeground) {
						// 当程序在前台的时候，才注册页面弹出注册成功Toast
						if (isLogin()) {
							dismissProgressDialog();
							mBaseHandler.sendEmptyMessage(msgRegisterDone);
						}
					}

				} else {
					dismissProgressDialog();
					countdown = 30;
					// Clearing the dialog reference is what stops the rescheduling check below, so
					// the loop ends after this tick.
					mProgressDialog = null;
					if (KcCoreService.isAppOnForeground) {
						if (isLogin()) {
							// mo注册成功
							mBaseHandler.sendEmptyMessage(msgRegisterDone);
						} else {
							// mo注册失败
							mBaseHandler.sendEmptyMessage(msgMoRegFail);
						}
					}
					KcCoreService.moThreading = false;
				}
				if (mProgressDialog != null) {
					// 更新领取倒计时
					mProgressDialog.setMessage("话费领取中，请稍后" + "(" + countdown + ")");
					mBaseHandler.sendEmptyMessageDelayed(103, 1500L);
				}
			} else {
				KcCoreService.moThreading = false;
				dismissProgressDialog();
			}
			break;
		default:
			break;
		}
	};

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		
		String msg_str = intent.getStringExtra("msg");
		String uid;
		// Exactly one message is sent for each of the two handled actions, success or failure;
		// other actions are left to the superclass handler only.
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		String action = intent.getAction();
    	if (action.equals("com.kc.action.term_conf_thrid_login")) {	// 3rdtencent_login请求结果
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(msg_str);
				String res = json.getString("result");
				// Result codes "0" and "28" both count as success.
				if (res.equals("0") || res.equals("28")) {
					uid = KcJsonTool.GetStringFromJSON(json,"uid");
					int is_qq_vip = KcJsonTool.GetIntegerFromJSON(json, "is_qq_vip");
					String pwd = KcJsonTool.GetStringFromJSON(json,"pwd");
					String openid = KcJsonTool.GetStringFromJSON(json,"openid");
					String phone = KcJsonTool.GetStringFromJSON(json,"bind_phone");
					// 保存kc_id和kc_password,方便用户忘记密码但是用户之前绑定过kc账号,手动注册时可以把该kc账号给带出来
					KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", uid);
					KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", pwd);
					// The phone is stored decrypted, so the emptiness check in the msgLoginDone
					// case sees the plain bound number.
					KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", CipherUtil.decrypt(phone, "PHONE_CIPHER_KEY_PLACEHOLDER"));
					KcUserConfig.setData(mContext, "jkey_tencentloginisvip",is_qq_vip);
					b.putString("msg", KcJsonTool.GetStringFromJSON(json,"reason"));
					msg.what = msgLoginDone;
					// 微开放绑定
					TencentLoginHelper.getInstance().bindOpenId(context, openid);
					// 通知注册成功
		    		Intent sucRegIntent = new Intent("com.kc.succeed_register");
		    		sucRegIntent.putExtra("packname", mContext.getPackageName());
		    		sendBroadcast(sucRegIntent);
				} else {
					b.putString("msg", json.getString("reason"));
					msg.what = msgLoginFailed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse error or missing required field turns into a login failure with a
				// generic retry text.
				b.putString("msg", "连接服务器失败，请重新领取");
				msg.what = msgLoginFailed;
			}
			msg.setData(b);
			mBaseHandler.sendMessage(msg);
			
		}else if (action.equals("com.kc.action.term_conf_thrid_bind")) {			
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(msg_str);
				String res = json.getString("result");
				if (res.equals("0") || res.equals("28")) {
					int is_qq_vip = json.getInt("is_qq_vip");
					String openid = KcJsonTool.GetStringFromJSON(json,"openid");
					KcUserConfig.setData(mContext, "jkey_tencentloginisvip",is_qq_vip);
					b.putString("msg", json.getString("reason"));
					// A bind success stores only the VIP flag, so msgLoginDone routes on whatever
					// phone number was already saved.
					msg.what = msgLoginDone;
					// 微开放绑定
					TencentLoginHelper.getInstance().bindOpenId(context, openid);
				} else {
					b.putString("msg", json.getString("reason"));
					msg.what = msgLoginFailed;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b.putString("msg", "连接服务器失败，请重新领取");
				msg.what = msgLoginFailed;
			}
			msg.setData(b);
			mBaseHandler.sendMessage(msg);
			
		}
	}

	/**
	 * 返回键跳转到主界面。
	 * */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean processed = false;
		// Back always opens KC2011 with isNormalFlow false and consumes the key; this activity is
		// not finished here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(mContext, "btUserRegback");
			// 有进度框则先关闭
			dismissProgressDialog();
			// 用户注册页面返回键，返回KC2011的时候，标识为否
			// 在KC2011页面，做正常注册页面跳转来的流程外的判断
			Intent intent = new Intent(mContext, KC2011.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(intent);
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			try {
				boolean needBind = KcUserConfig.getDataBoolean(mContext, "jkey_newtencentlogintokon", false);
				if (needBind) {
					// The flag is cleared before binding so a later result for the same request
					// code does not start a second bind.
					KcUserConfig.setData(mContext, "jkey_newtencentlogintokon", false);
					loadProgressDialog("正在绑定KC账号,请稍候...", false);
					
					String id_of_kc = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
					// A stored KC id means an existing account to bind the QQ identity to; without
					// one, a third-party login creates or fetches it.
					if (id_of_kc.length() > 0){
						startCoreServiceForAction("com.kc.action.term_conf_thrid_bind");
					}else{
						startCoreServiceForAction("com.kc.action.term_conf_thrid_login");
					}
					
				}else{
					// No pending token means the QQ attempt did not complete, so the stored
					// account state is reset.
					AccountStore.getInstance().reset();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
