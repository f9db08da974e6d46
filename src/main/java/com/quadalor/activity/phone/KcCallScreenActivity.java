package com.quadalor.activity.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.internal.telephony.remote.ITelephonyProxy;
import com.internal.telephony.remote.TelephonyStubFactory;
import com.quadalor.KC2011;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.data.CallLogEntry;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.LinphoneManager;
import com.quadalor.util.StatsReporter;
import com.quadalor.util.VoiceManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

public class KcCallScreenActivity extends KcBaseActivity {

	private final String logTag = "CallScreenActivity";
	private String calledName;
	private String localName;
	private TextView localText;
	private ImageView callIcon;
	private ITelephonyProxy telephonyProxy;

	private CallStateListener phoneListener;

	private final char stateIdle = 0;
	private final char stateRinging = 1;
	private final char stateOffhook = 2;
	private final char stateUnused = 3;
	private final char stateFive = 5;

	private final char stateD = 'd';
	private String reasonText = null;
	public int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	private final char stateEleven = 11;
	private final char stateTwelve = 12;
	private final char stateThirteen = 13;
	String calleeNumber;
	TelephonyManager telephonyManager;
	private BroadcastReceiver callEndReceiver = new CallEndReceiver(this);
	private final int requestCode = 23;
	boolean callFailed = false;

	private void setCallingText(String value) {
		((TextView) findViewById(R.id.calling_text)).setText(value);
	}

	private boolean isPackageInstalled(String packageName) {
		PackageManager mPackageManager = mContext.getPackageManager();
		List<PackageInfo> mListPackageInfo = mPackageManager
				.getInstalledPackages(0);
		for (int i = 0; i < mListPackageInfo.size(); i++) {
			String mPackage = mListPackageInfo.get(i).packageName;
			if (mPackage.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the call request for calleeNumber. The reply arrives as a broadcast with action
	 * "com.kc.logic.call", which handleKcBroadcast turns into handler message 1 on success or 2 on
	 * failure.
	 */
	public final void startCall() {

		// Drops any earlier receiver before registering a new one, so a repeated request does not
		// leave two receivers each delivering the reply.
		unregisterKcBroadcast();
		IntentFilter i = new IntentFilter();
		String ACTION_CALL_REQUEST = "com.kc.logic.call";
		i.addAction(ACTION_CALL_REQUEST);
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, i);
		callFailed = false;

		
		((TextView) findViewById(R.id.calling_text)).setText(R.string.callrequest);

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("callee", calleeNumber);
		KcCoreService.requstServiceMethod(mContext, "call", params, ACTION_CALL_REQUEST, "uid");

	}
	/**
	 * Handler messages: 0 closes the screen, 1 means the request succeeded, 2 means it failed, 3
	 * may show a prompt dialog, 11 to 13 animate the icon, 23 shows the helper, and 100 fills in
	 * the location text.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 100:
			Bundle b = msg.getData();
			localText.setText(b.getString("local"));
			break;
		case 0:
			// Stops call-state listening before finishing so the listener does not keep running
			// after the screen closes.
			if (telephonyManager != null && phoneListener != null) {
				telephonyManager.listen(phoneListener,
						PhoneStateListener.LISTEN_NONE);
			}
			finish();
			break;
		case 1:
			// 自动接听
			if (KcUserConfig.getDataBoolean(
					mContext, "call_answer_switch", true)) {
				// Gets the "phone" service binder through reflection on ServiceManager. Every
				// failure is only printed, and the call-state listener below is still registered
				// with whatever telephonyProxy then holds.
				try {
					Method getITelephonyMethod = null;
					Class<?> c;
					c = Class.forName("android.os.ServiceManager");
					getITelephonyMethod = c.getMethod("getService",
							new Class[] { String.class });
					IBinder binder = (IBinder) getITelephonyMethod.invoke(null,
							new Object[] { "phone" });
					telephonyProxy = TelephonyStubFactory.wrap(binder);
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
				phoneListener = new CallStateListener(telephonyProxy,
						mBaseHandler);
				telephonyManager.listen(phoneListener,
						PhoneStateListener.LISTEN_CALL_STATE);
				Message delayMsg = new Message();
				delayMsg.what = 5;
				mBaseHandler.sendMessageDelayed(delayMsg, 15000);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			VoiceManager.getInstance().startCallBackVoice(mContext);
			String mIdOfKC = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
			setCallingText(getString(R.string.callrequestok) + mIdOfKC);
			((TextView) findViewById(R.id.calling_text2))
					.setVisibility(View.VISIBLE);
			// Success path: the screen closes itself 5 s after showing the confirmation.
			mBaseHandler.sendEmptyMessageDelayed(0, 5000);
			break;
		case 3: {
			// 检测到安全软件时提示用户
			boolean hasMobileSafe = isPackageInstalled("com.qihoo360.mobilesafe");
			boolean hasPhonebook = isPackageInstalled("com.tencent.qqphonebook");
			if (!hasMobileSafe && !hasPhonebook) {
				break;
			}
			Intent dialogIntent = new Intent(mContext, KcDialogActivity.class);
			dialogIntent.putExtra("CALLDIALOG", true);
			startActivity(dialogIntent);
			break;
		}
		case 2:
			setCallingText(reasonText);
			// Failure path: the reason stays visible for 5 s, then the screen closes.
			mBaseHandler.sendEmptyMessageDelayed(0, 5000);
			callFailed = true;
			break;
		// Icon animation loop of 11 → 12 → 13 → 11, one frame per 500 ms. The loop stops once the
		// icon is no longer visible, because no further message is posted.
		case 11:
			if (callIcon.getVisibility() == View.VISIBLE) {
				callIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.calling_icon_1));
				mBaseHandler.sendEmptyMessageDelayed(12, 500);
			}
			break;

		case 12:
			if (callIcon.getVisibility() == View.VISIBLE) {
				callIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.calling_icon_2));
				mBaseHandler.sendEmptyMessageDelayed(13, 500);
			}
			break;

		case 13:
			if (callIcon.getVisibility() == View.VISIBLE) {
				callIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.calling_icon_3));
				mBaseHandler.sendEmptyMessageDelayed(11, 500);
			}
			break;
		case 23:
			try {
				CallScreenHelper.show(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jsonString = intent.getStringExtra("msg");
		String callResult = null;
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {
			JSONObject jobj = new JSONObject(jsonString);
			callResult = jobj.getString("result");
			CustomLog.i(logTag, "callResult =" + callResult);
			// Result "0" means the request was accepted. A returned caller number replaces the
			// stored one only when it is non-empty.
			if (callResult.equals("0")) {
				String caller = KcJsonTool.GetStringFromJSON(jobj, "caller");
				if (caller.length() > 0) {
					KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", caller);
				}
				MobclickAgent.onEvent(context, "dnUndirectCallTimes");
				msg.what = 1;
				CallLogEntry entry = new CallLogEntry();
				entry.name = calledName;
				entry.number = calleeNumber;
				entry.localName = localName;
				entry.callTime = System.currentTimeMillis();
				entry.callType = "2";
				entry.dialType = "2";
				entry.callCount = 1;
				KcCoreService.addCallLog(mContext, entry);
			} else {
				// Result "14" opens the phone-binding dialog and still falls through to show the
				// failure reason.
				if (callResult.equals("14")) {
					reasonText = jobj.getString("reason");
					msg.what = 2;
					
					Intent i = new Intent(mContext, KcDialogActivity.class);
					i.putExtra("messagetitle", "绑定手机");
					i.putExtra("messagebody",
							"回拨需要绑定手机才能使用！");
					i.putExtra("messagelink", "403");
					i.putExtra("messagelinktype", "in");
					i.putExtra("messagebuttontext", "立即绑定");
					startActivity(i);
				} else if (callResult.equals("-99")) {
					boolean removeRequest = false;
					// A "-99" result while offline returns without posting any message, so the
					// screen stays open with its current text.
					if (!NetworkUtil.isNetworkConnected(mContext)) {
						removeRequest = true;
					}
					if (removeRequest) {
						return;
					}
				}

				reasonText = jobj.getString("reason");
				msg.what = 2;
			}
		} catch (Exception e) {
			msg.what = 2;
			reasonText = getResources().getString(R.string.servicer_wrong);
		}
		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_call_screen);

		int colors[] = { Color.GRAY, Color.BLACK };
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bg.setDither(true);
		getWindow().setBackgroundDrawable(bg);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		StatsReporter.report(StatsReporter.startTimeKey,
				System.currentTimeMillis() / 1000);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			calleeNumber = extras.getString("called_num");
			// Strips dashes from the number, for example "010-1234" becomes "0101234".
			calleeNumber = calleeNumber.replaceAll("-", "");

			calledName = extras.getString("called_name");

			localName = extras.getString("local_name");
			// With no callee name given, the number is shown in its place.
			if (calledName == null || calledName.length() <= 0) {
				calledName = calleeNumber;
			}
			CustomLog.i(logTag, "mCalledName2=" + calledName);

			((TextView) findViewById(R.id.calling_name))
					.setText(calledName);

			localText = ((TextView) findViewById(R.id.calling_local));

			// With no local name passed in, it is looked up on a background thread. The location
			// text is set by message 100 from the "local" value in the message bundle.
			if (localName == null || "".equals(localName)) {
				new Thread(new CallerNameFetcher(this)).start();
			} else {
				localText.setText(localName);
			}
			startCall();
		}
		callIcon = ((ImageView) findViewById(R.id.calling_icon));
		callIcon.setVisibility(View.VISIBLE);
		// Starts the icon animation at frame 12.
		mBaseHandler.sendEmptyMessageDelayed(12, 500);
		KC2011.callScreenStarted = true;
		IntentFilter i = new IntentFilter();
		String ACTION_END_CALL = "com.quadalor.dial.call.BroadcastReceiver";
		i.addAction(ACTION_END_CALL);
		registerReceiver(callEndReceiver, i);
		LinphoneManager.getInstance().startProximitySensorForActivity(this);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LinphoneManager.getInstance().stopProximitySensorForActivity(this);
		// Only callEndReceiver is unregistered here.
		if (callEndReceiver != null) {
			unregisterReceiver(callEndReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
