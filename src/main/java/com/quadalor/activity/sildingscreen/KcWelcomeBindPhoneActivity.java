/*
 * Drives a phone-binding screen with three paths: a server bind request followed by a polled
 * countdown, a voice path that also watches call state, and a mo path that sends a registration
 * broadcast and polls. All asynchronous results meet in handleBaseMessage. Countdown ticks (what
 * 101, 102 and 103) re-post themselves every 1000 or 1500 ms while the progress dialog exists.
 * Server replies arrive in handleKcBroadcast, which turns the JSON result into further handler
 * messages. The shared fields countdownSeconds, bindCancelled and codeRequested, together with the
 * stored PREFS_PHONE_NUMBER, decide when a countdown stops and whether success or failure is
 * shown. onCreate must run first, since it reads bindType and wires the views that every other
 * method touches.
 */
package com.quadalor.activity.sildingscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.phone.internal.telephony.ITelephonyProxy;
import com.phone.internal.telephony.TelephonyStubFactory;
import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.phone.CallStateListener;
import com.quadalor.activity.phone.PhoneCallListener;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.PasswordEncoder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * 绑定手机号界面
 * 
 */
public class KcWelcomeBindPhoneActivity extends KcBaseActivity {
	/** 绑定成功标识 */
	private final char bindSuccessCode = 11;
	/** 绑定失败标识 */
	private final char bindFailureCode = 12;
	/** 验证码错误标识 */
	private final char voiceCallCode = 13;
	/** 获取验证码成功提示标识 */
	private final char voiceStopCode = 14;
	/** 获取验证码失败提示标识 */
	private final char voiceTimeoutCode = 15;
	/** 提交验证码失败提示标识 */
	private final char voiceFailCode = 16;
	/**绑定, 切换为mo绑定方式*/
	private final char bindNewPhoneCode = 1002;
	/**绑定, mo绑定失败*/
	private final char bindSubmitCode = 1003;
	/**绑定, 回拨已接通*/
	private final char bindResultCode = 1005;
	/**绑定, 绑定请求失败*/
	private final char bindTimeoutCode = 1006;
	/**绑定，未收到回拨*/
	private final int noCallFailureCode = 1007;
	/**绑定，停止监听来电状态*/
	private final char bindAlertCode = 1008;
	/**绑定，获取验证码按钮*/
	private Button getCodeButton;
	/**手机号码输入框*/
	EditText phoneEditText;
	/**绑定，验证码输入框*/
	EditText codeEditText;
	/**绑定，请求绑定按钮(包含获取和输入后的绑定请求)*/
	Button bindButton;
	/**绑定的新手机号*/
	String newPhoneNumber = "";
	/**绑定，验证码*/
	String verifyCode = null;
	/** 验证码是否已经申请 */
	boolean codeRequested = false;

	/** 绑定方式：auto/mo/mt 等 */
	String bindType = null;
	/**
	 * Starts as "mt"; only the bindNewPhoneCode message changes it, to "mo".
	 */
	private String bindMode = "mt";
	TelephonyManager telephonyManager;
	/**
	 * Kept so the previous listener can be detached before a new one is attached, and so the
	 * bindAlertCode message can stop it.
	 */
	private PhoneCallListener phoneStateListener;
	/**绑定，验证码输入区域*/
	LinearLayout codeLayout;
	/** 声明ContentResolver */
	ContentResolver contentResolver;
	/**绑定，服务条款*/
	private TextView termsView;
	private TextView moBindView;
	private TextView skipView;
	private TextView promptTitleView;
	private TextView moTitleView;
	private TextView moPromptView;
	/** 电话服务接口 */
	private ITelephonyProxy telephonyService;
	/**绑定，倒计时时间*/
	int countdownSeconds = 30;
	/**请求开始时间*/
	Long callStartTime;
	
	/**
	 * When true, the 101 and 102 countdown ticks return without re-posting. It is set when the
	 * server rejects the request or the code submit succeeds, and cleared at the start of each new
	 * request.
	 */
	private boolean bindCancelled = false;

	/**
	 * Both listeners are built once per activity instance and receive this activity, so they can
	 * call the static helpers below.
	 */
	private View.OnClickListener getCodeListener = new GetCodeClickListener(
			this);
	private View.OnClickListener bindListener = new BindClickListener(
			this);

	/**短信内容监听*/
	ContentObserver smsObserver = new SmsContentObserver(this, new Handler());

	/**
	 * 校验手机号后发送绑定请求
	 */
	static void checkPhoneAndRequestBind(KcWelcomeBindPhoneActivity activity, String requestType) {
		// Spaces are stripped before the length check, so "123 4567 8901" becomes 11 characters
		// and passes; anything shorter only shows a toast.
		activity.newPhoneNumber = activity.phoneEditText.getText().toString().replaceAll(" ", "");
		if (activity.newPhoneNumber != null && activity.newPhoneNumber.length() >= 11) {
			activity.startBindRequest(requestType);
		} else {
			activity.mToast.show("请输入手机号", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 发送绑定请求
	 */
	final void startBindRequest(String requestType) {
		// Once a code has been requested, only a plain dialog is shown and no countdown is
		// started, because the reply for a code request ends in a toast rather than a polled
		// result.
		if (codeRequested) {
			loadProgressDialog("正在提交获取请求,请稍候...");
		} else {
			// bindType is set in onCreate from preferences, so this method must not run before it.
			// Any value other than "voice" takes the 101 countdown path.
			if (!bindType.equals("voice")) {
				bindCancelled = false;
				countdownSeconds = 30;
				loadProgressDialog("正在绑定，请稍候...(" + countdownSeconds + ")", false);
				callStartTime = System.currentTimeMillis();
				// 开始绑定倒计时
				mBaseHandler.sendEmptyMessage(101);

			} else {
				// 获取ServiceManager并调用getService方法查找名为"phone"的注册信息。    
				try {
					// Looks up the "phone" binder through reflection on ServiceManager. Any
					// exception is only printed, and the code continues with whatever
					// telephonyService already holds.
					IBinder iBinder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "phone");
					// 通过Stub获得电话服务接口
					telephonyService = TelephonyStubFactory.asInterface(iBinder);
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
				telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Detaching the old listener first means repeated requests never leave two
				// call-state listeners attached.
				if (phoneStateListener != null)
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				phoneStateListener = new PhoneCallListener(telephonyService, mBaseHandler);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);

				// The bindAlertCode message fires after 30000 ms and stops call-state listening,
				// which matches the 30-second callback countdown.
				Message stopCallMsg = new Message();
				stopCallMsg.what = bindAlertCode;
				mBaseHandler.sendMessageDelayed(stopCallMsg, 30000);
				// Clears the shared flag, so a connection from an earlier call cannot end the new
				// countdown on its first tick.
				CallStateListener.callConnected = false;
				bindCancelled = false;
				loadProgressDialog("回拨请求中,请稍后接听(30)", false);
				countdownSeconds = 30;
				callStartTime = System.currentTimeMillis();
				// 开始回拨倒计时
				mBaseHandler.sendEmptyMessage(102);
			}

		}
		// 注册广播接收器
		unregisterKcBroadcast();
		// Only one receiver is kept: the old one is unregistered first. The filtered action
		// matches the action passed to requstServiceMethod, so the reply reaches
		// handleKcBroadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.change_phone");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("new_phone", newPhoneNumber);
		params.put("type", requestType);
		String password = KcUserConfig.getDataString(mContext,
				"PREFS_PASSWORD_OF_KC");
		// The stored password is encoded before it is added to the request parameters.
		params.put("passwd", PasswordEncoder.encode(password));
		KcCoreService.requstServiceMethod(mContext, "user/bind_req", params,
				"com.kc.logic.change_phone", "auto");
	}

	/**
	 * 获取当前手机的手机号
	 * 
	 * @return 手机号
	 */
	private String getLocalPhoneNumber() {
		String phoneNumber = "";
		CustomLog.i("KcWelcomeMainActivity", "ServiceRegister.getPhoneNumber()...");
		// getLine1Number may return null, which becomes an empty string. A +86 or 86 prefix is
		// cut, so "+8612345678901" becomes "12345678901".
		TelephonyManager info = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneNumber = info.getLine1Number();
		if (phoneNumber == null) {
			return "";
		} else if(phoneNumber.startsWith("+86")){
			return phoneNumber.substring(3);
		}else if (phoneNumber.startsWith("86")) {
			return phoneNumber.substring(2);
		} else {
			return phoneNumber;
		}

	}

	/**
	 * 发起mo绑定：已有号码则直接成功，否则发送mo注册广播并开始倒计时
	 */
	static void startMoBind(KcWelcomeBindPhoneActivity activity) {
		// If a number is already stored, success is posted at once and no broadcast is sent.
		if (KcUserConfig.getDataString(activity.mContext, "PREFS_PHONE_NUMBER").length() > 0) {
			activity.mBaseHandler.sendEmptyMessage(activity.bindSuccessCode);
		} else {
			activity.countdownSeconds = 30;
			activity.loadProgressDialog("话费领取中，请稍后(30)", false);
			// sendMsSucc must be true before 103 is posted, because the 103 handler clears
			// moThreading and stops as soon as the flag is false.
			KcCoreService.sendMsSucc = true;
			activity.mBaseHandler.sendEmptyMessage(103);
			KcCoreService.moThreading = true;
			activity.callStartTime = System.currentTimeMillis();
			Intent moIntent = new Intent();
			// The broadcast carries this package name and type "bind", so the receiver can tell
			// which app asked and why.
			moIntent.setAction("com.sangcall.moregister");
			moIntent.putExtra("packname", activity.mContext.getPackageName());
			moIntent.putExtra("type", "bind");
			activity.mContext.sendBroadcast(moIntent);
		}
	}

	/**
	 * 校验手机号后弹出回拨绑定确认框
	 */
	static void confirmVoiceBind(KcWelcomeBindPhoneActivity activity, String requestType) {
		activity.newPhoneNumber = activity.phoneEditText.getText().toString().replaceAll(" ", "");
		if (activity.newPhoneNumber != null && activity.newPhoneNumber.length() >= 11) {
			// Uses the same 11-character check as checkPhoneAndRequestBind. The confirm listener
			// receives requestType, so the request itself starts only after the user agrees.
			activity.showYesNoDialog(R.string.voice_dialog_title, R.string.voice_dialog_context,
					new VoiceBindConfirmListener(activity, requestType), new VoiceBindCancelListener(activity));
		} else {
			activity.mToast.show("请输入手机号", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 提交验证码完成绑定
	 * 
	 * @param userInputedCode
	 *            用户输入的验证码
	 */
	final void submitBindCode(String userInputedCode) {
		// Uses the same unregister-then-register pattern as startBindRequest, but with the
		// bind_new_phone action, so the submit reply takes the second branch of handleKcBroadcast.
		unregisterKcBroadcast();
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.bind_new_phone");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("new_phone", newPhoneNumber);
		params.put("code", userInputedCode);
		KcCoreService.requstServiceMethod(mContext, "user/bind_submit", params,
				"com.kc.logic.bind_new_phone", "auto");

	}

	/**
	 * 校验手机号和验证码后提交绑定
	 */
	static void submitInputCode(KcWelcomeBindPhoneActivity activity) {
		activity.newPhoneNumber = activity.phoneEditText.getText().toString().replaceAll(" ", "");
		if (activity.newPhoneNumber != null && activity.newPhoneNumber.length() >= 11) {
			activity.verifyCode = activity.codeEditText.getText().toString().replaceAll(" ", "");
			// The code must be at least 3 characters after spaces are removed; the phone number is
			// checked first, so an empty phone shows only the phone toast.
			if (activity.verifyCode != null && activity.verifyCode.length() >= 3) {
				activity.loadProgressDialog("正在绑定，请稍候...");
				activity.submitBindCode(activity.verifyCode);
			} else {
				activity.mToast.show("请输入验证码", Toast.LENGTH_LONG);
			}
		} else {
			activity.mToast.show("请输入手机号", Toast.LENGTH_LONG);
		}
	}

	/** 切换为mo绑定方式 */
	static void switchToMoBind(KcWelcomeBindPhoneActivity activity) {
		// The view switch is done in handleBaseMessage under bindNewPhoneCode, not here.
		activity.mBaseHandler.sendEmptyMessage(activity.bindNewPhoneCode);
	}

	/**
	 * Lets the helper listener classes mark that the next startBindRequest is a code request.
	 */
	static void markCodeRequested(KcWelcomeBindPhoneActivity activity) {
		activity.codeRequested = true;
	}

	/**
	 * Once this is null, onDestroy skips unregistering the observer.
	 */
	static void clearSmsObserver(KcWelcomeBindPhoneActivity activity) {
		activity.smsObserver = null;
	}

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		// Back navigation opens KC2011 after the base handling.
		Intent welcomeIntent = new Intent();
		welcomeIntent.setClass(mContext, KC2011.class);
		this.startActivity(welcomeIntent);
	}

	@Override
	protected void HandleRightNavBtn() {
		MobclickAgent.onEvent(mContext, "boUserRegTurnLoginClick");
		// Records an analytics event before opening the login screen.
		Intent loginIntent = new Intent(mContext, KcWelcomeNewLoginActivity.class);
		this.startActivity(loginIntent);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// The final char fields initialised with literals are compile-time constants, which is
		// what allows them as case labels. They share one value space with the literal tick codes
		// 101 to 103, so new codes must not reuse those values.
		switch (msg.what) {
		case bindSuccessCode: // 绑定成功
			dismissProgressDialog();
			AppNavigator.showDialog(R.string.welcome_main_bindsucc_title,"恭喜你，绑定成功，赶紧去体验免费通话吧！",
					new BindSuccessDialogListener(this), mContext,getResources().getString(R.string.welcome_main_registersucc_gologin),
					new BindDialogCancelListener(this));
			
			break;
		case bindFailureCode: // 绑定失败
			dismissProgressDialog();
			AppNavigator.showDialog(
					R.string.welcome_main_bindfailure_title,
					"绑定失败，可能原因：\n1.填写的手机号非本机号码，请修改手机号重新绑定领取；\n2.注册信息被拦截，请输入验证码后重新绑定领取。",
					new BindFailureConfirmListener(this), mContext,
					"确定",new BindDialogCancelListener(this));
			break;
		case voiceCallCode: // 验证码错误
			mToast.show("输入的验证码错误，请重新输入", Toast.LENGTH_SHORT);
			break;
		// These three codes share one display path: dismiss the dialog and toast the "msg" string
		// from the message bundle.
		case voiceStopCode:
		case voiceTimeoutCode:
		case voiceFailCode:
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		// 绑定倒计时
		case 101:
			// Tick trace: startBindRequest sets 30 and posts at once. Each tick lowers the count,
			// so the count reaches 1 after 29 ticks, and the 30th tick, about 29 s in, takes the
			// else branch. A stored number found on any earlier tick posts success early.
			if(bindCancelled){
				return;
			}
			if (countdownSeconds > 1) {
				countdownSeconds--;
				if (KcUserConfig.getDataString(mContext,
						"PREFS_PHONE_NUMBER").length() > 0) {
					dismissProgressDialog();
					mBaseHandler.sendEmptyMessage(bindSuccessCode);
				}
			} else {
				dismissProgressDialog();
				countdownSeconds = 30;
				// Setting mProgressDialog to null here is what stops the re-post below; the loop
				// runs only while a dialog reference exists.
				mProgressDialog = null;
				if (KcUserConfig.getDataString(mContext,
						"PREFS_PHONE_NUMBER").length() > 0) {
					mBaseHandler.sendEmptyMessage(bindSuccessCode);
				} else {
					mBaseHandler.sendEmptyMessage(bindFailureCode);
				}
			}

			// A tick is scheduled again only while the dialog exists, and the dialog text shows
			// the remaining count.
			if (mProgressDialog != null) {
				mProgressDialog.setMessage("正在绑定，请稍候...(" + countdownSeconds + ")");
				mBaseHandler.sendEmptyMessageDelayed(msg.what, 1000);
			}
			break;
		// 回拨倒计时
		case 102:
			// Same timing as tick 101, but success is judged by CallStateListener.callConnected
			// instead of a stored number, and a timeout posts noCallFailureCode.
			if(bindCancelled){
				return;
			}
			if (countdownSeconds > 1) {
				countdownSeconds--;
				if (CallStateListener.callConnected) {
					dismissProgressDialog();
					mBaseHandler.sendEmptyMessage(bindResultCode);
				}
			} else {
				dismissProgressDialog();
				countdownSeconds = 30;
				mProgressDialog = null;
				if (CallStateListener.callConnected) {
					mBaseHandler.sendEmptyMessage(bindResultCode);
				} else {
					mBaseHandler.sendEmptyMessage(noCallFailureCode);
				}

			}

			if (mProgressDialog != null) {
				mProgressDialog.setMessage("回拨请求中,请稍后接听(" + countdownSeconds
						+ ")");
				mBaseHandler.sendEmptyMessageDelayed(msg.what, 1000);
			}
			break;
		// mo绑定倒计时
		case 103:
			// The mo countdown is cancelled through the shared sendMsSucc flag instead of
			// bindCancelled, and every exit clears moThreading so the status polling stops.
			if(!KcCoreService.sendMsSucc ){
				KcCoreService.moThreading = false;  //结束MO状态查询
				return;
			}
			if (countdownSeconds > 1) {
				countdownSeconds--;
				// Success is only reported while the app is in the foreground; in the background
				// the tick just counts down.
				if (KcCoreService.isAppOnForeground && KcUserConfig.getDataString(mContext,
						"PREFS_PHONE_NUMBER").length() > 0) {
					dismissProgressDialog();
					mBaseHandler.sendEmptyMessage(bindSuccessCode);
					KcCoreService.moThreading = false;
				}
			} else {
				// At timeout nothing is posted if the app is in the background, but moThreading is
				// still cleared. Ticks are 1500 ms apart, so 29 steps take about 43.5 s.
				dismissProgressDialog();
				if(KcCoreService.isAppOnForeground){
				if (KcUserConfig.getDataString(mContext,
						"PREFS_PHONE_NUMBER").length() > 0) {
					mBaseHandler.sendEmptyMessage(bindSuccessCode);
				} else {
					mBaseHandler.sendEmptyMessage(bindSubmitCode);
				}}
				KcCoreService.moThreading = false;
			}

			if (mProgressDialog != null) {
				mProgressDialog.setMessage("话费领取中，请稍后(" + countdownSeconds + ")");
				mBaseHandler.sendEmptyMessageDelayed(msg.what, 1500);
			}
			break;
		// Does the same view switch as showMoBindView, and also records "mo" in bindMode and
		// closes any open dialog.
		case bindNewPhoneCode:
			bindMode = "mo";
			dismissProgressDialog();
			//将标题以下的绑定内容都隐藏，改为手机的mo绑定方式
			
			phoneEditText.setVisibility(View.GONE);
			moBindView.setVisibility(View.GONE);
			moTitleView.setVisibility(View.VISIBLE);
			moPromptView.setVisibility(View.VISIBLE);
			
			codeLayout.setVisibility(View.GONE);
			bindButton.setOnClickListener(bindListener);
			break;
		// A mo timeout without a stored number leaves the screen open and only rewrites the prompt
		// title as a failure notice.
		case bindSubmitCode:
			dismissProgressDialog();
			promptTitleView
			.setText(Html
					.fromHtml("绑定失败<br/>" + "请重新绑定或先去体验！"));
			break;
		case bindResultCode:
			dismissProgressDialog();
			break;
		case bindTimeoutCode:
			dismissProgressDialog();
			showMessageDialog(R.string.lb_alter,(String)msg.getData().getString("msg"), 0, null,mContext, "确定");
			break;
		case noCallFailureCode:
			dismissProgressDialog();
			//弹层提示警告
			showMessageDialog(R.string.lb_alter,
					"填写的可能是非本机号码或者回电被系统拦截，可以先去体验！", 0, null,
					mContext, "确定");
			
			break;
		// Sent 30 s after a voice request; the null checks cover the case where no voice request
		// ever attached a listener.
		case bindAlertCode:
			if(telephonyManager!=null && phoneStateListener!=null)
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The "msg" extra must hold JSON with "result", where "0" means success; failures also
		// read "reason". Parse errors are printed and the broadcast is otherwise ignored.
		String resultData = intent.getStringExtra("msg");
		if (resultData != null && resultData.length() > 0) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(resultData);
				String result = jsonObject.getString("result");
				Message uiMessage = mBaseHandler.obtainMessage();

				if ("com.kc.logic.change_phone".equals(intent.getAction())) {
					if ("0".equals(result)) {
						// A successful code request ends in a toast through voiceStopCode; the
						// countdown path is not touched.
						if (codeRequested) { // 验证码请求成功
							uiMessage.what = voiceStopCode;
							Bundle uiBundle = new Bundle();
							uiBundle.putString("msg", "获取验证码成功，请稍后查看短信！");
							uiMessage.setData(uiBundle);
							mBaseHandler.sendMessage(uiMessage);
						} else { // 绑定参数请求成功
							// On success of a non-voice bind request, BindCodeRequestRunnable runs
							// on a new thread, so the receiver callback returns right away.
							if (!bindType.equals("voice")) {
								new Thread(
										new BindCodeRequestRunnable(this))
										.start();
							}
						}
					} else { // 请求失败
						// Zeroing the count and setting bindCancelled makes the next 101 or 102
						// tick return, so the failure dialog is not followed by a timeout result.
						countdownSeconds = 0;
						bindCancelled = true;
						if (codeRequested) {
							uiMessage.what = voiceTimeoutCode;
							Bundle uiBundle = new Bundle();
							uiBundle.putString("msg",
									jsonObject.getString("reason"));
							uiMessage.setData(uiBundle);
							mBaseHandler.sendMessage(uiMessage);
						} else {
							uiMessage.what = bindTimeoutCode;
							Bundle uiBundle = new Bundle();
							uiBundle.putString("msg",
									jsonObject.getString("reason"));
							uiMessage.setData(uiBundle);
							mBaseHandler.sendMessage(uiMessage);
						}
					}
					}else if ("com.kc.logic.bind_new_phone".equals(intent
						.getAction())) {
					if ("0".equals(result)) {
						// 绑定成功
						KcUserConfig.setData(mContext,
								"PREFS_PHONE_NUMBER",
								newPhoneNumber);
						bindCancelled = true;
						mBaseHandler.sendEmptyMessage(bindSuccessCode);
						Intent regIntent = new Intent("com.quadalor.regsendmoeny");
						mContext.sendBroadcast(regIntent);
					} else {
						uiMessage.what = voiceFailCode;
						Bundle uiBundle = new Bundle();
						uiBundle.putString("msg",
								jsonObject.getString("reason"));
						uiMessage.setData(uiBundle);
						mBaseHandler.sendMessage(uiMessage);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_bindphone);
		initTitleNavBar();
		mTitleTextView.setText("绑定手机号");
		this.showLeftNavaBtn(R.drawable.title_back_jt);

		moTitleView = (TextView)findViewById(R.id.bind_mo_title);
		moPromptView = (TextView) findViewById(R.id.bind_mo_prompt);

		phoneEditText = (EditText) findViewById(R.id.welcome_manual_number_etv);
		// The field is prefilled with the local number, but left empty when the reported number is
		// "0000000000".
		if(getLocalPhoneNumber() != null){
		phoneEditText.setText(getLocalPhoneNumber().equals("0000000000")?"":getLocalPhoneNumber());
		}
		this.setEditTextTextSize(phoneEditText);

		promptTitleView = (TextView) findViewById(R.id.prompt_info_title);
		promptTitleView
				.setText(Html
						.fromHtml("<font color='#ff440b'>30分钟</font>免费通话<br/>绑定还有更多惊喜！"));

		codeLayout = (LinearLayout) findViewById(R.id.verification_code_layout);
		codeEditText = (EditText) findViewById(R.id.verification_code_et);
		this.setEditTextTextSize(codeEditText);
		getCodeButton = (Button) findViewById(R.id.get_verification_code_btn);
		getCodeButton.setOnClickListener(getCodeListener);

		bindButton = (Button) findViewById(R.id.welcome_main_bind_btn);
		bindButton.setText("立即绑定");
		bindButton.setOnClickListener(bindListener);
		
		skipView = (TextView)findViewById(R.id.tiaoguo_tv);
		skipView.setOnClickListener(new SkipClickListener(this));
		termsView = (TextView) findViewById(R.id.service_terms);
		termsView.setText(Html
				.fromHtml("我已阅读并同意<a style=\"#058cc5;\">服务条款</a>"));
		termsView.setMovementMethod(LinkMovementMethod.getInstance());

		if (termsView.getText() instanceof Spannable) {
			Spannable s = (Spannable) termsView.getText();
			// The clickable span covers the last four characters of the rendered text, which are
			// the four characters of the terms link.
			s.setSpan(new TermsClickableSpan(this), s.length() - 4, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		//点击mo绑定之后可以进行mo的绑定
		moBindView = (TextView) findViewById(R.id.mo_bind_tv);
		moBindView.setOnClickListener(new MoBindClickListener(this));
		

		// The stored bind type defaults to "auto". "auto" and "mo" show the mo layout, "mt" shows
		// only the phone field, and any other value shows the phone field plus the code area.
		bindType = KcUserConfig.getDataString(mContext, "reg_bind_type",
				"auto");
		if (bindType.equals("auto")
				|| bindType.equals("mo")) {
			showMoBindView();
		} else if (bindType.equals("mt")) { // 仅支持回拨
			phoneEditText.setVisibility(View.VISIBLE);
			moBindView.setVisibility(View.GONE);
			moTitleView.setVisibility(View.GONE);
			moPromptView.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
		} else {
			phoneEditText.setVisibility(View.VISIBLE);
			moBindView.setVisibility(View.GONE);
			//隐藏mo
			moTitleView.setVisibility(View.GONE);
			moPromptView.setVisibility(View.GONE);
			codeLayout.setVisibility(View.VISIBLE);
		}
		// Registers this screen with the application's activity list.
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where clearSmsObserver has already dropped the observer.
		if (smsObserver!=null) {
			this.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens KC2011 with isNormalFlow false and then still passes the key to the base
		// class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismissProgressDialog();
			Intent intent = new Intent(mContext,KC2011.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(intent);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 切换为mo绑定方式的界面
	 */
	private void showMoBindView() {
		//显示为手机号码发送的mo绑定方式
		phoneEditText.setVisibility(View.GONE);
		moBindView.setVisibility(View.GONE);		
		//显示mo的说明文字
		moTitleView.setVisibility(View.VISIBLE);
		moPromptView.setVisibility(View.VISIBLE);
		
		codeLayout.setVisibility(View.GONE);
		// The bind button is given bindListener again, so its click handling matches the mo layout
		// just shown.
		bindButton.setOnClickListener(bindListener);
	}

	

}
