/*
 * Runs a registration screen with three paths, chosen from the "mtRegister" intent flag, an
 * "autoType" extra or the stored "reg_bind_type". The "mo" path broadcasts a register request and
 * polls for a login. The "mt" path posts the phone number to account/reg and polls for a stored
 * account. The voice path asks the server for a callback call, watches call state, then posts the
 * phone number and the code to account/cb_reg. Server replies come back as broadcasts carrying a
 * JSON "msg" extra, which handleKcBroadcast turns into handler messages. handleBaseMessage runs
 * the countdown loops 101, 102 and 103, which share the countdown field, and sends the user to the
 * main screen, the manual login screen or an error dialog.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.internal.telephony.aidl.ITelephonyProxy;
import com.internal.telephony.aidl.ITelephonyStub;
import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.phone.CallStateListener;
import com.quadalor.activity.phone.PhoneCallListener;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.StatsReporter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * 欢迎页面注册，鼠标点击不同的等录模式，传递开启不同的
 * 登录界面xml和相关的登录界面逻辑控制.
 */
@SuppressWarnings("unused")
public class KcWelcomeNewRegisterActivity extends KcBaseActivity {
	//注册按钮
	private Button registerButton;
	//获取验证码按钮
	private Button getCodeButton;
	//手机号码
	EditText phoneNumberEdit;
	//验证码
	EditText codeEdit;
	//验证码模式可点击控件
	private LinearLayout verificationCodeLayout;
	//优惠显示文字
	private TextView promptText;
	//服务条款
	private TextView serviceTermsText;
	//无感知注册
	private TextView moText;
	/**
	 * Shown together with moPromptText only in "mo" mode, and hidden in the "mt" and voice
	 * layouts.
	 */
	private TextView moTitleText;
	private TextView moPromptText;
	//免费体验
	private TextView experienceText;
	//标记手机的开始时间和结束时间
	Long startTime,lastTime;
	//mt注册页面登录页面传过来的手机号码
	String phoneNumber = null;
	// 验证码输入
	String verifyCode = null;
	//组件过来的方式
	String bindType = null;
	/**
	 * These values are the same as the literal message codes 1001–1004 and 1018 that
	 * handleBaseMessage switches on.
	 */
	private final char charA = 1001;
	private final char charB = 1002;
	private final char charC = 1003;
	private final char charD = 1004;
	private final char charE = 1018;
	/**
	 * registerClickListener branches on this: "mo" sends the broadcast path, and anything else is
	 * told apart by whether the verification-code layout is visible. Only "mo" paths and the
	 * mtRegister branch of refreshViewByMode assign it, so the voice layout keeps the initial
	 * "mt".
	 */
	private String bindMode = "mt";
	/**
	 * Same value as case 2 in handleBaseMessage, which opens the manual login screen.
	 */
	private final int loginWhat = 2;
	/**
	 * Same value as case 4, which toasts success and opens the main screen.
	 */
	private final int successWhat = 4;//注册成功
	private final int codeDoneWhat = 1005;//回电成功
	private final int errorWhat = 1006;//回电出错
	private final int voiceFailWhat = 1007;//回电失败
	private final int regSuccessWhat = 1008;//注册成功
	private final int regErrorWhat = 1009;//注册失败
	/**
	 * Set when account/reg returns a non-"0" result. While it is true, every 101 tick returns
	 * without rescheduling, which ends that loop.
	 */
	boolean regLogicFailed = false;
	/**
	 * Set when account/cb_code returns a non-"0" result. While it is true, 102 ticks stop
	 * rescheduling.
	 */
	boolean voiceCodeFailed = false;
	//倒计时秒数
	int countdown = 30;
	/**
	 * When true, refreshViewByMode forces the "mt" layout before looking at any bind type.
	 */
	boolean mtRegister;
	//对响铃状态进行监听
	PhoneCallListener phoneStateListener ;
	//电话
	TelephonyManager telephonyManager;
	/**
	 * Filled by reflection in requestVoiceCode and passed to PhoneCallListener. If the reflection
	 * fails, it stays null or keeps its earlier value.
	 */
	ITelephonyProxy telephony;
	boolean enabled = true;
	//获取验证码
	private View.OnClickListener getCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			phoneNumber = phoneNumberEdit.getText() != null
					? phoneNumberEdit.getText().toString().trim()
					: null;
			if (phoneNumber == null || phoneNumber.equals("")) {
				mToast.show("手机号码不能为空,请输入手机号码!", Toast.LENGTH_SHORT);
				return;
			}
			//确认后请求语音回电
			showVoiceDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestVoiceCode();
				}
			}, null);
		}
	};

	/**
	 * Wraps showYesNoDialog with the fixed voice-dialog title and text resources.
	 */
	private void showVoiceDialog(DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener cancelListener) {
		showYesNoDialog(R.string.voice_dialog_title, R.string.voice_dialog_context, listener, cancelListener);
	}

	//设置验证码模式下不同组件的显示
	private void refreshViewByMode() {
		// Precedence runs mtRegister, then a non-empty "autoType" extra, then the stored value
		// (default "auto"). For example, with stored "auto" and no extra the layout becomes "mo".
		// Any value other than auto, mo or mt gives the voice layout with the code field.
		bindType = KcUserConfig.getDataString(mContext, "reg_bind_type", "auto");
		String atbt = getIntent().getStringExtra("autoType");
		if (mtRegister) {
			bindMode = "mt";
			mTitleTextView.setText("免费注册");
			moText.setVisibility(View.GONE);
			moTitleText.setVisibility(View.GONE);
			moPromptText.setVisibility(View.GONE);
			phoneNumberEdit.setVisibility(View.VISIBLE);
			return;
		}
		if (atbt != null && atbt.length() > 0) {
			bindType = atbt;
		}
		// INVISIBLE rather than GONE keeps the number field's space in the layout while it is
		// hidden.
		if (bindType.equals("auto") || bindType.equals("mo")) {
			bindMode = "mo";
			mTitleTextView.setText("一键注册");
			moText.setVisibility(View.GONE);
			moTitleText.setVisibility(View.VISIBLE);
			moPromptText.setVisibility(View.VISIBLE);
			phoneNumberEdit.setVisibility(View.INVISIBLE);
		}else if (bindType.equals("mt")) {
			mTitleTextView.setText("免费注册");
			moText.setVisibility(View.GONE);
			moTitleText.setVisibility(View.GONE);
			moPromptText.setVisibility(View.GONE);
			phoneNumberEdit.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setText("语音注册");
			moText.setVisibility(View.GONE);
			moTitleText.setVisibility(View.GONE);
			moPromptText.setVisibility(View.GONE);
			phoneNumberEdit.setVisibility(View.VISIBLE);
			verificationCodeLayout.setVisibility(View.VISIBLE);
		}
	}

	//请求语音回电并监听来电状态
	private void requestVoiceCode() {
		// Both flags are cleared so the new 102 loop does not act on a previous attempt's call or
		// failure.
		CallStateListener.callReceived = false;
		voiceCodeFailed = false;
		// Drops the previous receiver so only one reply action is listened for at a time, because
		// kcBroadcastReceiver is overwritten just below.
		unregisterKcBroadcast();
		try {
			// Looks up the "phone" system service binder through ServiceManager by reflection.
			// Every failure is only logged, and the code goes on with whatever telephony holds.
			telephony = ITelephonyStub.asInterface((IBinder) Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class).invoke(null, "phone"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Stops the old listener before it is replaced, so two listeners never receive call-state
		// changes.
		if (phoneStateListener != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		phoneStateListener = new PhoneCallListener(telephony, mBaseHandler);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Message 1018 arrives 20 s later, and case 1018 stops call-state listening.
		Message message = new Message();
		message.what = 1018;
		mBaseHandler.sendMessageDelayed(message, 20000);
		// The first 102 tick is sent at once, so the label starts at 30 and counts down from the
		// first tick.
		loadProgressDialog("回拨请求中,请稍后接听(30)", false);
		countdown = 30;
		startTime = System.currentTimeMillis();
		mBaseHandler.sendEmptyMessage(102);
		// The receiver listens for the same action string that is passed to requstServiceMethod,
		// so the account/cb_code reply lands in handleKcBroadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.voice.code");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Hashtable params = new Hashtable();
		params.put("phone", phoneNumber);
		KcCoreService.requstServiceMethod(mContext, "account/cb_code", params, "com.kc.voice.code", "key");
	}

	//提交手机号码和验证码进行语音注册
	private void requestVoiceRegister() {
		// A "0" reply on com.kc.voice.reg stores the credentials and sends regSuccessWhat. Any
		// other result sends regErrorWhat.
		unregisterKcBroadcast();
		loadProgressDialog("正在注册,请稍候...", false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.voice.reg");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Hashtable params = new Hashtable();
		params.put("phone", phoneNumber);
		params.put("code", verifyCode);
		params.put("device_id", KcCoreService.getDeviceId(mContext));
		params.put("ptype", Build.MODEL);
		KcCoreService.requstServiceMethod(mContext, "account/cb_reg", params, "com.kc.voice.reg", "key");
	}

	private void resetCountdown() {
		countdown = 30;
	}

	private void resetRegLogicFailed() {
		regLogicFailed = false;
	}

	/**
	 * Must be called before account/reg is requested, so the reply on com.kc.logic.register is not
	 * missed.
	 */
	private void registerLogicReceiver() {
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
	}

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
	}

	/**
	 * 接收服务器响应.
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// A missing or empty "msg" sends nothing, so any running countdown simply runs to its
		// timeout.
		String msg = intent.getStringExtra("msg");
		Message m = mBaseHandler.obtainMessage();
		Bundle pagedInfo = new Bundle();
		if (msg != null && msg.length() > 0)
			try {
				// {"result": "1","reason":"内容"}
				JSONObject obj = new JSONObject(msg);
				String result = obj.getString("result");
				// Success is silent here. The 102 loop decides the outcome from call state.
				if ("com.kc.voice.code".equals(intent.getAction())) {
					if (!"0".equals(result)) {
						voiceCodeFailed = true;
						m.what = errorWhat;
						pagedInfo.putString("msg", obj.getString("reason"));
						m.setData(pagedInfo);
						mBaseHandler.sendMessage(m);
					}
				}else if ("com.kc.voice.reg".equals(intent.getAction())) {
					if ("0".equals(result)) {
						// The uid, mobile and passwd are written before the
						// com.kc.succeed_register broadcast goes out.
						KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", KcJsonTool.GetStringFromJSON(obj, "uid"));
						KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", KcJsonTool.GetStringFromJSON(obj, "mobile"));
						KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", KcJsonTool.GetStringFromJSON(obj, "passwd"));
						Intent it = new Intent("com.kc.succeed_register");
						it.putExtra("packname", mContext.getPackageName());
						sendBroadcast(it);
						m.what = regSuccessWhat;
						pagedInfo.putString("msg", obj.getString("reason"));
						m.setData(pagedInfo);
						mBaseHandler.sendMessage(m);
					} else {
						m.what = regErrorWhat;
						pagedInfo.putString("msg", obj.getString("reason"));
						m.setData(pagedInfo);
						mBaseHandler.sendMessage(m);
					}
				}else if ("com.kc.logic.register".equals(intent.getAction())) {
					// Success is silent here as well. The 101 loop finds the account through
					// KcUserConfig.checkHasAccount.
					if (!"0".equals(result)) {
						regLogicFailed = true;
						m.what = regErrorWhat;
						pagedInfo.putString("msg", obj.getString("reason"));
						m.setData(pagedInfo);
						mBaseHandler.sendMessage(m);
					}
				}

			} catch (Exception e) {
				// Unparseable JSON, or a missing "result" or "reason", ends up here with a generic
				// message.
				m.what = errorWhat;
				pagedInfo.putString("msg", "服务器异常,您可以先去体验!");
				m.setData(pagedInfo);
				mBaseHandler.sendMessage(m);
				e.printStackTrace();
			}
	}

	private View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns without doing anything when bindMode is null.
			if (bindMode == null) {
				return;
			}
			phoneNumber = phoneNumberEdit.getText() != null ? phoneNumberEdit.getText()
					.toString().trim() : null;
			// A phone number is required except in "mo" mode, where the field is hidden.
			if ((phoneNumber == null || phoneNumber.equals(""))
					&& !bindMode.equalsIgnoreCase("mo")) {
				mToast.show("手机号码不能为空,请输入手机号码!", Toast.LENGTH_SHORT);
				return;
			}
			// Resets the shared countdown, so whichever loop starts below begins at 30.
			resetCountdown();
			if (bindMode.equalsIgnoreCase("mo")) {
				loadProgressDialog("话费领取中，请稍后(30)", false);
				MobclickAgent.onEvent(mContext, "bjUserRegQucikBtn");
				// The first 103 tick comes after 100 ms. sendMsSucc must be true for the loop to
				// keep running, and if it is cleared the next tick stops the loop.
				mBaseHandler.sendEmptyMessageDelayed(103, 100);
				KcCoreService.moThreading = true;
				KcCoreService.sendMsSucc = true;
				Intent moIntent = new Intent("com.sangcall.moregister");
				moIntent.putExtra("packname", mContext.getPackageName());
				moIntent.putExtra("type", "reg");
				mContext.sendBroadcast(moIntent);
			} else if (verificationCodeLayout.getVisibility() == View.VISIBLE) {
				//语音注册,提交验证码
				verifyCode = codeEdit.getText() != null
						? codeEdit.getText().toString().trim()
						: null;
				if (verifyCode == null || verifyCode.equals("")) {
					mToast.show("验证码不能为空,请输入验证码!", Toast.LENGTH_SHORT);
					return;
				}
				requestVoiceRegister();
			} else {
				//手机注册,等待注册结果
				resetRegLogicFailed();
				// The order matters: the flag is cleared and the receiver registered before the
				// request. lastTime is the start point for the elapsed time reported to
				// StatsReporter.
				registerLogicReceiver();
				loadProgressDialog("注册领取中，请稍候 ...(30)", false);
				lastTime = System.currentTimeMillis();
				MobclickAgent.onEvent(mContext, "bmUserRegCaptBtn");
				mBaseHandler.sendEmptyMessageDelayed(101, 1000);
				Hashtable params = new Hashtable();
				params.put("phone", phoneNumber);
				KcCoreService.requstServiceMethod(mContext, "account/reg", params, "com.kc.logic.register", "key");
			}
		}
	};

	/**
	 * Finishes this screen, so back does not return to registration.
	 */
	public final void goToMainActivity() {
		Intent intent = new Intent(mContext, KC2011.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 长时间没获取到验证码显示手动登录.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Re-applies the layout for the current mode.
		case 1001:
			dismissProgressDialog();
			refreshViewByMode();
			break;
		case 1002:
			dismissProgressDialog();
			// Switches the screen into "mo" mode in the same way as tapping moText, but with a
			// different button label.
			bindMode = "mo";
			phoneNumberEdit.setVisibility(View.INVISIBLE);
			registerButton.setText("立即注册");
			moText.setVisibility(View.GONE);
			moTitleText.setVisibility(View.VISIBLE);
			moPromptText.setVisibility(View.VISIBLE);
			break;
		case 1003: // 无感知登录请求后台成功
			dismissProgressDialog();
			mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
			goToMainActivity();
			break;
		case 1004: // 无感知登录失败
			dismissProgressDialog();
			promptText.setText(Html.fromHtml("注册失败<br/>请重新注册或先去体验！"));
			experienceText.setVisibility(View.VISIBLE);
			break;

		// Opens manual login with the typed number and bind type. This screen is not finished.
		case 2: // 无感知登陆失败,进入手动登录界面
			dismissProgressDialog();
			Intent it = new Intent(mContext, KcWelcomeNewLoginActivity.class);
			it.putExtra("PhoneNumber", phoneNumber);
			it.putExtra("bindType", bindType);
			mContext.startActivity(it);

			break;
		case 4: // 注册已经成功
			dismissProgressDialog();
			mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
			MobclickAgent.onEvent(mContext, "bjUserRegSuccess");
			goToMainActivity();
			break;
		case codeDoneWhat:// 回电成功
			dismissProgressDialog();
			break;
		// Sent by the 102 loop when no call was seen before the countdown ran out.
		case voiceFailWhat:// 回电失败
			dismissProgressDialog();
            showMessageDialog(R.string.lb_alter, "回电失败，填写的可能是非本机号码或者回电被系统拦截，可以先去体验！", 0, null, mContext, "确定");
            experienceText.setVisibility(View.VISIBLE);
			break;
		case errorWhat:// 回电出错
			dismissProgressDialog();
			showMessageDialog(R.string.lb_alter, msg.getData().getString("msg"), 0, null, mContext, "确定");
			experienceText.setVisibility(View.VISIBLE);
			break;
		case regSuccessWhat:// 注册成功
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);
			goToMainActivity();
			break;
		case regErrorWhat:// 注册失败
			// Setting countdown to 0 makes any further 101, 102 or 103 tick take its timeout
			// branch.
			countdown = 0;
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);
			break;
		// Each tick decrements the countdown and checks for a stored account, and a hit sends 4
		// with the elapsed time. For example, 30 becomes 29 and the label shows (29). On the tick
		// where the countdown is 1, the timeout branch sends 4 if an account exists or 2
		// otherwise. The loop reschedules only while mProgressDialog is non-null, and the timeout
		// branch nulls it.
		case 101: // 注册请求后台已经成功,返回后要确定用户已经注册成功
			if (!regLogicFailed) {
				if (countdown > 1) {
					countdown--;
					if (KcUserConfig.checkHasAccount(mContext)) {
						dismissProgressDialog();
						mBaseHandler.sendEmptyMessage(4);
						StatsReporter.report(2003, System.currentTimeMillis()-lastTime);
					}
				} else {
					StatsReporter.report(2003, System.currentTimeMillis()-lastTime);
					//倒计时结束
					dismissProgressDialog();
					countdown = 30;
					mProgressDialog = null;
					if (KcUserConfig.checkHasAccount(mContext)) {
						mBaseHandler.sendEmptyMessage(4);
					} else {
						mBaseHandler.sendEmptyMessage(2);
					}
				}
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("注册领取中，请稍候 ...(" + countdown
							+ ")");
					mBaseHandler.sendEmptyMessageDelayed(101, 1000);
				}
			}
			break;
		// Same countdown pattern as 101, but it checks CallStateListener.callReceived and ends in
		// codeDoneWhat or voiceFailWhat.
		case 102: // 等待语音回电
			if (!voiceCodeFailed) {
				if (countdown > 1) {
					countdown--;
					if (CallStateListener.callReceived) {
						dismissProgressDialog();
						mBaseHandler.sendEmptyMessage(codeDoneWhat);
					}
				} else {
					dismissProgressDialog();
					countdown = 30;
					mProgressDialog = null;
					if (CallStateListener.callReceived) {
						mBaseHandler.sendEmptyMessage(codeDoneWhat);
					} else {
						mBaseHandler.sendEmptyMessage(voiceFailWhat);
					}
				}
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("注册领取中，请稍候 ...(" + countdown
							+ ")");
					mBaseHandler.sendEmptyMessageDelayed(102, 1000);
				}
			}
			break;
		// 无感知下的注册登陆
		case 103:
			if (KcCoreService.sendMsSucc) {
				if (countdown > 1) {
					countdown--;
					if (isLogin()) {
						dismissProgressDialog();
						mBaseHandler.sendEmptyMessage(1003);
						KcCoreService.moThreading = false;
					}
				} else {
					dismissProgressDialog();
					countdown = 30;
					mProgressDialog = null;
					if (KcCoreService.isAppOnForeground) {
						if (isLogin()) {
							mBaseHandler.sendEmptyMessage(1003);
						} else {
							mBaseHandler.sendEmptyMessage(1004);
						}
					}
					KcCoreService.moThreading = false;
				}
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("话费领取中，请稍后(" + countdown + ")");
					mBaseHandler.sendEmptyMessageDelayed(103, 1500);
				}
			} else {
				KcCoreService.moThreading = false;
				dismissProgressDialog();
			}
			break;
		case 1018:
			// Runs 20 s after a callback request, whatever the outcome.
			if (telephonyManager != null && phoneStateListener != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化注册界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_manual_register);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		//获取mt注册模式是否点击了免费注册按钮
		mtRegister = getIntent().getBooleanExtra("mtRegister", false);
		moText = (TextView) findViewById(R.id.register_mo_tv);
		moTitleText = (TextView) findViewById(R.id.register_mo_title);
		moPromptText = (TextView) findViewById(R.id.register_mo_prompt);
		//输入用户的验证码
		verificationCodeLayout = (LinearLayout) findViewById(R.id.reg_verification_code_layout);
		//获取验证码按钮
		getCodeButton = (Button) findViewById(R.id.reg_get_verification_code_btn);
		//输入验证码
		codeEdit = (EditText) findViewById(R.id.reg_verification_code_et);
		phoneNumberEdit = (EditText) findViewById(R.id.welcome_manual_number_etv);
		experienceText = (TextView) findViewById(R.id.experience_tv);
		//获取手机号码
		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    	// May be null. A leading "+86" drops 3 characters and a leading "86" drops 2, so "+86"
    	// followed by eleven digits leaves just the eleven digits.
    	String PhoneNumber = telMgr.getLine1Number();
    	if (PhoneNumber == null) {
    		PhoneNumber = "";
    	} else if (PhoneNumber.startsWith("+86")) {
    		PhoneNumber = PhoneNumber.substring(3);		
    	} else if (PhoneNumber.startsWith("86")) {
    		PhoneNumber = PhoneNumber.substring(2);
    	}
    	if (PhoneNumber != null) {
    		// 特殊处理
    		if (PhoneNumber.equals("0000000000")) PhoneNumber = "";
    		phoneNumberEdit.setText(PhoneNumber);
    	}
    	setEditTextTextSize(phoneNumberEdit);
    	setEditTextTextSize(codeEdit);
		promptText = (TextView) findViewById(R.id.reg_prompt_tv);
		promptText.setText(Html
				.fromHtml("<font color='#FF660D'>最高60分钟</font>免费畅聊大赠送<br/>注册即可享受"));
		serviceTermsText = (TextView) findViewById(R.id.service_terms);
		serviceTermsText.setText(Html
				.fromHtml("我已阅读并同意<a style=\"#058cc5;\">服务条款</a>"));
		serviceTermsText.setMovementMethod(LinkMovementMethod.getInstance());
		if (serviceTermsText.getText() instanceof Spannable) {
			Spannable s = (Spannable) serviceTermsText.getText();
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					MobclickAgent.onEvent(mContext, "bjUserRegAgreemt");
				}
			};
			// Puts the span on the last four characters of the rendered text, the terms label.
			// Clicking it only logs an event.
			int start = s.length() - 4;
			int end = s.length();
			s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		//注册按钮
		registerButton = (Button) findViewById(R.id.welcome_manual_register_btn);
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setOnClickListener(registerClickListener);
		moText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindMode = "mo";
				phoneNumberEdit.setVisibility(View.INVISIBLE);
				registerButton.setText("立即下载");
				moTitleText.setText("下载注册");
				moText.setVisibility(View.GONE);
				moTitleText.setVisibility(View.VISIBLE);
				moPromptText.setVisibility(View.VISIBLE);
			}
		});
		// refreshViewByMode reads this key again with default "auto" and overwrites the value.
		bindType = KcUserConfig.getDataString(mContext, "reg_bind_type");
		//获取验证码
		getCodeButton.setOnClickListener(getCodeClickListener);
		//免费体验,跳转到主页 体验业务
		experienceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, KC2011.class);
				intent.putExtra("isNormalFlow", false);
				startActivity(intent);
			}
		});
		//根据对应的注册方式,出现对应的显示组件
		refreshViewByMode();
		// Registers this screen with the application's activity list.
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
    
	@Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * 返回键处理,等待中按返回键则进入主页.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a progress dialog is showing, back dismisses it, resets the countdown and opens
		// the main screen as a non-normal flow. The key is still passed on to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mProgressDialog== null) {
				return super.onKeyDown(keyCode, event);
			}
			dismissProgressDialog();
			countdown = 30;
			Intent intent = new Intent(mContext, KC2011.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
