/*
 * Background service that links the UCS phone library to the rest of the app through broadcasts.
 * On create it registers a receiver for the init, connect, dial and hang-up actions. It then
 * starts the library and subscribes itself to connection and call-state callbacks. After two
 * seconds it broadcasts the connect action to itself, so connecting runs through the receiver.
 * Library callbacks for dial failure, hang-up, alerting, answer and DTMF are wrapped in PhoneEvent
 * and broadcast again under the phone-callback action, and onDestroy undoes the library setup, the
 * receiver and the system call-state listener.
 */
package com.quadalor.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.quadalor.events.PhoneEvent;
import com.quadalor.util.UIDfineAction;
import com.quadalor.util.XYTLog;
import com.phonelibrary.yzx.api.CallType;
import com.phonelibrary.yzx.api.UCSCall;
import com.phonelibrary.yzx.api.UCSService;
import com.phonelibrary.yzx.listenerInterface.CallStateListener;
import com.phonelibrary.yzx.listenerInterface.ConnectionListener;
import com.phonelibrary.yzx.preference.UserData;
import com.reason.UcsReason;

public class CoreService extends Service implements ConnectionListener, CallStateListener
{

	private Context mContext = null;

	/**
	 * Kept so removePhoneStateListener can unsubscribe the same instance; it stays null until
	 * registerBroadcast has run.
	 */
	private CustomPhoneStateListener phoneStateListener = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = this;
		// 注册广播接收器
		registerBroadcast();
		XYTLog.d("*******************************  coreService onCreate...*****************************");
		
		// 需要在应用初始化的时候 初始化开启话机内核
		initPhoneLib();

		// 延迟2秒后发广播连接云通讯
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The receiver is registered before this thread starts, so the connect
					// broadcast sent after the 2000 ms sleep reaches mReceiver; an interrupt skips
					// the broadcast and only prints the trace.
					Thread.sleep(2000);
					Intent intent = new Intent(UIDfineAction.ACTION_CONNECT_YTX);
					sendBroadcast(intent);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Starts UCSService and subscribes this service to connection and call-state callbacks; the
	 * ACTION_INIT_YTX_SDK broadcast also runs it, and then the add calls run again.
	 */
	private void initPhoneLib()
	{
		XYTLog.d("*******************************  initPhoneLib...*****************************");
		UCSService.init(this, true);
		UCSService.addConnectionListener(this);
		UCSCall.addCallStateListener(this);
	}

	/**
	 * Reverses initPhoneLib and is called only from onDestroy.
	 */
	private void destroyPhoneLib()
	{
		UCSService.uninit();
		UCSService.removeConnectionListener(this);
		UCSCall.removeCallStateListener(this);
	}

	/**
	 * Subscribes a new CustomPhoneStateListener to system call-state changes only; if the
	 * telephony service is unavailable, the listener object is still stored but never attached.
	 */
	private void registerPhoneStateListener()
	{
		phoneStateListener = new CustomPhoneStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telephonyManager)
		{
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Passing LISTEN_NONE with the stored instance stops all of its callbacks; this does nothing
	 * if registerPhoneStateListener never ran.
	 */
	private void removePhoneStateListener()
	{
		if (null != phoneStateListener)
		{
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telephonyManager)
			{
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		destroyPhoneLib();
		unregisterBroadcast();
	}

	// 广播接收器
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(UIDfineAction.ACTION_INIT_YTX_SDK))
			{
				initPhoneLib();
			}
			else if (intent.getAction().equals(UIDfineAction.ACTION_CONNECT_YTX))
			{
				XYTLog.d("*******************************  coreService connecting... *****************************");
				// Credentials and client identity are read from UserData each time a connect
				// broadcast arrives, so the delayed connect uses whatever values are stored at
				// that moment.
				UCSService.connect(UserData.getAccountSid(), UserData.getAccountToken(), UserData.getClientId(), UserData.getClientPwd());
			}
			else if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_PHONE))
			{
				// Dial and hang-up take their target from the phoneNum and callId string extras;
				// when an extra is missing, getStringExtra yields null and that null is passed to
				// UCSCall.
				String phoneNum = intent.getStringExtra("phoneNum");
				UCSCall.dial(context, CallType.DIRECT, phoneNum);
			}
			else if (intent.getAction().equals(UIDfineAction.ACTION_HANGUP_PHONE))
			{
				String callId = intent.getStringExtra("callId");
				UCSCall.hangUp(callId);
			}
		}
	};

	/**
	 * 注册广播接收器
	 */
	private void registerBroadcast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UIDfineAction.ACTION_INIT_YTX_SDK);
		intentFilter.addAction(UIDfineAction.ACTION_CONNECT_YTX);
		intentFilter.addAction(UIDfineAction.ACTION_DIAL_PHONE);
		intentFilter.addAction(UIDfineAction.ACTION_HANGUP_PHONE);
		intentFilter.addAction(UIDfineAction.ACTION_SYSTEM_PHONE);
		// On Android 13 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it; older releases instead require senders to hold a permission scoped
		// to this package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			// 旧系统上以签名级权限限定发送方，只收本应用的广播
			this.registerReceiver(mReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		// The system call-state listener is tied to receiver registration, so unregisterBroadcast
		// removes both.
		registerPhoneStateListener();
	}

	/**
	 * 注销广播接收器
	 */
	private void unregisterBroadcast()
	{
		if (null != mReceiver)
		{
			this.unregisterReceiver(mReceiver);
		}
		removePhoneStateListener();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onConnectionSuccessful()
	{
		XYTLog.d("*******************************onConnectionSuccessful*******************************");

	}

	@Override
	public void onConnectionFailed(UcsReason reason)
	{
		XYTLog.d("*******************************onConnectionFailed*******************************");
		// Only the failure code and message are logged; no event is broadcast and no reconnect is
		// attempted here.
		XYTLog.d(String.format("initPhoneLib reason = %d, msg = %s", reason.getReason(), reason.getMsg()));

	}

	@Override
	public void onDialFailed(String callId, UcsReason reason)
	{
		XYTLog.d("*******************************onDialFailed*******************************");
		// Dial failures and hang-ups carry callId, reason code and message; alerting and answer
		// carry only callId; DTMF carries only the digit code and leaves callId null.
		PhoneEvent e = new PhoneEvent(PhoneEvent.PHONE_DIAL_FAILED);
		e.callId = callId;
		e.reason = reason.getReason();
		e.msg = reason.getMsg();
		sendEvent(e);

	}

	@Override
	public void onIncomingCall(String callID, String fromNumber, String toNumber, String fromSerNumber, String userData)
	{
		// Incoming calls are only logged; no PhoneEvent is sent for them.
		XYTLog.d("*******************************onIncomingCall*******************************");
		XYTLog.d(String.format("callId = %s, callType = %s, callerNumber = %s, nickName = %s, userdata = %s", callID, fromNumber, toNumber,
				fromSerNumber, userData));

	}

	@Override
	public void onHangUp(String callID, UcsReason reason)
	{
		XYTLog.d("*******************************onHangUp*******************************");
		PhoneEvent e = new PhoneEvent(PhoneEvent.PHONE_HANG_UP);
		e.callId = callID;
		e.reason = reason.getReason();
		e.msg = reason.getMsg();
		sendEvent(e);
	}

	@Override
	public void onAlerting(String callID)
	{
		XYTLog.d("*******************************onAlerting*******************************");
		PhoneEvent e = new PhoneEvent(PhoneEvent.PHONE_ALERTING);
		e.callId = callID;
		sendEvent(e);

	}

	@Override
	public void onAnswer(String callID)
	{
		XYTLog.d("*******************************onAnswer*******************************");
		PhoneEvent e = new PhoneEvent(PhoneEvent.PHONE_ANSWER);
		e.callId = callID;
		sendEvent(e);

	}

	@Override
	public void onNetWorkState(int netWorkState)
	{
		XYTLog.d("*******************************onNetWorkState*******************************");

	}

	@Override
	public void onDTMF(int dtmf)
	{
		XYTLog.d("*******************************onDTMF*******************************");
		PhoneEvent e = new PhoneEvent(PhoneEvent.PHONE_DTMF);
		e.dtmfCode = dtmf;
		sendEvent(e);

	}

	@Override
	public void onCameraCapture(String path)
	{
		XYTLog.d("*******************************onCameraCapture*******************************");

	}

	/**
	 * Every PhoneEvent leaves the service this way: the event goes into the "event" extra of an
	 * ACTION_PHONE_CALLBACK broadcast as a Serializable.
	 */
	public void sendEvent(PhoneEvent event)
	{
		Intent intent = new Intent(UIDfineAction.ACTION_PHONE_CALLBACK);
		intent.putExtra("event", event);
		sendBroadcast(intent);

	}

	/**
	 * It is subscribed only with LISTEN_CALL_STATE, so onServiceStateChanged is not delivered
	 * under that registration; ringing is only logged.
	 */
	public class CustomPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onServiceStateChanged(ServiceState serviceState)
		{
			super.onServiceStateChanged(serviceState);
			XYTLog.d("CustomPhoneStateListener onServiceStateChanged: " + serviceState);
		}

		/**
		 * 电话状态监听，来电响铃时记录日志
		 * 
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			XYTLog.d("CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);

			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
					XYTLog.d("CustomPhoneStateListener onCallStateChanged CALL_STATE_RINGING");
					break;
			}
		}
	}
}
