/*
 * Runs the first-time daily sign-in screen and the daily sign-in reminder. onCreate fills the
 * views from texts cached in KcUserConfig and wires the click listeners. Before a sign-in request
 * goes out, registerSigninReceiver must be called so that handleKcBroadcast receives the
 * "com.kc.logic.sign_in" result. handleKcBroadcast parses the JSON reply, stores its fields, sets
 * signResultText, signStat or failMessage, and then posts a message to mBaseHandler, which
 * handleBaseMessage turns into view changes. The reminder path is setClockTime, then
 * scheduleDailyAlarm; cancelAlarm builds the same PendingIntent so that it matches the scheduled
 * alarm.
 */
package com.quadalor.activity.service;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.ui.KcDrainageDialog;
import com.quadalor.activity.ui.KcSigninDialog;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.receiver.SigninAlarmReceiver;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.ListViewHelper;
import com.quadalor.util.SlideImageLayout;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 每日签到  首次签到
 */
public class KcSigninFirstActivity extends SlideImageLayout {
	String logTag = "sign_in_first";
	/**
	 * Default error text; handleKcBroadcast overwrites it with the server's "reason" on an error
	 * reply.
	 */
	String failMessage = "签到失败,请稍后再试!";		//签到失败原因
	/**
	 * Message codes for mBaseHandler: stateNone is posted after a successful or already-signed
	 * reply, and stateSigned after an error reply or a parse failure.
	 */
	private final int stateSigned = 1;
	private final int stateNone = 0;
	private final int stateFailed = 2;
	TextView noticeView;	//签到后的提示显示控件
	TextView contentView ;//签到前的签到内容
	TextView titleView ;//签到前的显示
	TextView favourContentView;//签到分享内容
	TextView totalGiveView;			//累计赠送流量
	TextView totalFavourView;			//累计赠送流量前文字
	LinearLayout clockSettingLayout;	//时钟设置布局
	ImageButton clockSwitch;		//时钟提醒switch
	TextView clockTimeView;		//时钟提醒时间
	Button signInButton;			//签到按钮
	LinearLayout slidTitleLayout;
	/**
	 * Both this and signStat are shown only when longer than 2 characters, so an empty or very
	 * short server text falls back to failMessage.
	 */
	String signResultText = "";			//签到时返回的信息
	String signCount = "";	//签到次数
	String signStat = "";		//签到统计
	boolean clockEnabled ;		//当前签到提醒闹钟是否开启
	int unusedIntA, unusedIntB;
	/**
	 * Dialog id passed through to onCreateDialog for the reminder time picker.
	 */
	private static final int DIALOG_TIME = 2;
    //提醒时间设置
    private View.OnClickListener clockSettingListener = new ClockSettingClickListener(this);
    //提醒开关
    private View.OnClickListener clockSwitchListener = new ClockSwitchClickListener(this);
    //立即签到
    private View.OnClickListener signInListener = new SignInClickListener(this);
    
	// 点击右上角分享图片时执行
	@Override
	protected void HandleRightNavBtn() {
			// Opens KcSigninDialog with SIGNSHARE set to true to show the share view.
			Intent intent = new Intent();
			intent.setClass(mContext, KcSigninDialog.class);
			intent.putExtra("SIGNSHARE", true);
			startActivity(intent);

	}             

	/**
	 * 取得给定时间所在当天零点的毫秒数
	 * @param times
	 * @return
	 */
	private static long toDayStartMillis(String times) {
		// Formatting the instant as yyyy-MM-dd and parsing it back drops the time of day, which
		// leaves local midnight in the default time zone.
		SimpleDateFormat yMD = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		// times must be a decimal long string, such as the one scheduleDailyAlarm builds from
		// System.currentTimeMillis(); any other string throws NumberFormatException.
		Long timeMillis = new Long(times);
		try {
			// 字符串转date
			d = yMD.parse(yMD.format(new Date(timeMillis)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}
	
	
	/**
	 * 登记签到结果的广播(SignInClickListener发出请求前调用)
	 */
	void registerSigninReceiver() {
		// The receiver field is replaced below, so the earlier receiver is released first;
		// repeated taps therefore leave only one receiver registered for the sign-in action.
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter("com.kc.logic.sign_in"));
	}

	/**
	 * 取消闹钟
	 */
	public final void cancelAlarm() {
		Intent intent = new Intent(mContext, SigninAlarmReceiver.class);
		// Request code 0 and the same receiver class must match scheduleDailyAlarm exactly, or
		// cancel would not find the alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManger = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManger.cancel(sender);
	}
	
    // 保存提醒时间并设置闹钟
    public final void setClockTime(int hour, int minute) {
    	// Records that a reminder time has been chosen at least once; the switch is also turned on
    	// and saved.
    	KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_CLOCK_TIME_FIRST, true);
    	clockEnabled = true;
    	KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_CLOCK_SWITCH, clockEnabled);
    	clockSwitch.setImageResource(clockEnabled ? R.drawable.sel_yes_img : R.drawable.transparent);
    	
    	String[] list = new DateFormatSymbols().getAmPmStrings();
        // Left empty in 24-hour mode; otherwise hours below 12 take the locale's AM string and the
        // rest take the PM string.
        String am_pm = DateFormat.is24HourFormat(this) ? "" : //为空代表是24小时
        				hour < 12 ? list[0] : list[1];
        if (!DateFormat.is24HourFormat(this)) {
        	Calendar c = Calendar.getInstance();
        	c.set(Calendar.AM_PM, hour < 12 ? 0 : 1);
        }  
        // In 12-hour mode, hours above 12 and hour 0 map through (hour+11)%12+1. For example,
        // 14:05 gives (25%12)+1 = 3, then ":05", so PM + "3:05"; hour 0 gives 12. Hour 12 is left
        // unchanged, and minute 0 gives ":00".
        String timeText = String.valueOf(!DateFormat.is24HourFormat(this) && (hour > 12 || hour == 0) ? (hour + 11) % 12 + 1 : hour) + (minute > 0 ? (":" + (minute < 10 ? "0"+minute : minute)) : ":00");
        String clockTime = String.format(getString(R.string.sign_in_to_remind_time_txt), 
        		DateFormat.is24HourFormat(this) ? timeText : am_pm+timeText);

        // The formatted text is saved so that onCreate can show it again when the switch is on.
        KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_CLOCK_TIME, clockTime);
        clockTimeView.setText(clockTime);
        
        // Reschedules the alarm with the same PendingIntent, so it replaces any earlier reminder
        // rather than adding a second one.
        scheduleDailyAlarm(hour, minute);
    }

	/**
	 * 设定每天重复的签到提醒
	 * @param hourOfDay
	 * @param minute
	 */
	public final void scheduleDailyAlarm(final int hourOfDay,final int minute) {
		Calendar calendar = Calendar.getInstance();
		// Starts from today's local midnight, then sets the hour and minute and clears the seconds
		// and milliseconds.
		long date =toDayStartMillis( String.valueOf(System.currentTimeMillis()) );
		calendar.setTimeInMillis(date);
		calendar.set(Calendar.HOUR, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 今天的时间已过则从明天开始
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// 静态广播
		Intent intent = new Intent(mContext, SigninAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		//长期执行
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),1000 * 60 * 60 *24, pendingIntent);

	}
    
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// After a successful or already-signed reply: shows the result text and the button text
		// saved by handleKcBroadcast, hides the pre-sign title and content, and reveals the total
		// and share views.
		case stateNone:
			dismissProgressDialog();
			if (signResultText.length() > 2) {
				noticeView.setText(ListViewHelper.formatText(signResultText));
				signInButton.setText(KcUserConfig.getDataString(mContext,"sign_btntext"));
				if (signStat.length() > 2) {
					totalGiveView.setText(ListViewHelper.formatText(signStat));
					totalGiveView.setVisibility(View.VISIBLE);
				}
			} else {
				noticeView.setText(ListViewHelper.formatText(failMessage));
			}
			titleView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			totalFavourView.setVisibility(View.VISIBLE);//累计赠送
			favourContentView.setVisibility(View.VISIBLE);//分享
			break;
		// After an error reply, only the notice is updated, normally with failMessage, and the
		// pre-sign views stay visible.
		case stateSigned:
			dismissProgressDialog();
			if (signResultText.length() > 2) {
				noticeView.setText(ListViewHelper.formatText(signResultText));
				if (signStat.length() > 2) {
					totalGiveView.setText(ListViewHelper.formatText(signStat));
					totalGiveView.setVisibility(View.VISIBLE);
				}
			} else {
				noticeView.setText(ListViewHelper.formatText(failMessage));
			}
			break;
		}
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String signStr = intent.getStringExtra("msg");
		CustomLog.i(logTag, "signStr="+signStr);
		
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {
			com.quadalor.json.me.JSONObject one_json = new com.quadalor.json.me.JSONObject(signStr);
			String signResult = "";			//签到结果
			com.quadalor.json.me.JSONObject status_json = null;
			
			// Inner try: any missing key stops the remaining saves here. signResult keeps whatever
			// was read, and it stays "" if "result" itself is missing, which leads to the error
			// branch.
			try {
				signResult = one_json.getString("result");
				//sign_result
				status_json = one_json
						.getJSONObject("sign_result");
						// 保存签到按钮数据
				String sign_btntext =status_json.getString("btn_txt");//按钮
				String sign_btntarget =status_json.getString("btn_target");//按钮去向
				String sign_result =status_json.getString("sign_result");
				String sign_btnresult_target =status_json.getString("btn_result");
				KcUserConfig.setData(mContext, "sign_btntext",sign_btntext);//按钮
				KcUserConfig.setData(mContext, "sign_btntarget",sign_btntarget);//按钮做的动作
				KcUserConfig.setData(mContext, "sign_btnresult",sign_result);//签到返回信息
				KcUserConfig.setData(mContext, "sign_btnresult_target",sign_btnresult_target);//签到返回去向
				String sign_sun_awards =status_json.getString("sign_sun_awards");//签到返回信息
				KcUserConfig.setData(context, "signin_share",sign_sun_awards);
			} catch (Exception e) {
				e.printStackTrace();
			}   
			
			CustomLog.i(logTag, "signResult= "+signResult);
			// "1" means a new sign-in: today's date is stored, the result and "order" lines are
			// joined into signResultText, and KcDrainageDialog is opened.
			if (signResult.equals("1")) {// 返回签到成功
				KcUserConfig.setData(this, "SigninSuccessTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				// status_json stays null if "sign_result" was missing; the getString call then
				// throws, the catch absorbs it, and the earlier texts are kept.
				try {
					String result = status_json.getString("sign_result");
					if (result != null) {
						signResultText=result.toString();
					}
					String order = status_json.getString("order");
					if (order != null) {
						signResultText=signResultText+"\n"+order.toString();
						CustomLog.i(logTag, "sign_count = "+signCount);
					}

					// 保存签到成果信息以便再每日分享中使用
					KcUserConfig.setData(mContext, "sign_success_explain",signResultText);
					String stats=status_json.getString("stat");//累计赠送
					if (stats != null) {
						signStat=stats.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Saved after the try so that the last known signStat is stored even if "stat" is
				// missing.
				KcUserConfig.setData(mContext, "sign_success_header",signStat);
				msg.what = stateNone;
				Intent signerin = new Intent();
				signerin.setClass(mContext, KcDrainageDialog.class);
				startActivity(signerin);
				
			} else if (signResult.equals("0")) {// 已签到flag
				try {
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					String currentDate = formatter.format(date);
					KcUserConfig.setData(this, "SigninSuccessTime", currentDate);
					String result = status_json.getString("sign_result");
					if (result != null) {
						signResultText=result.toString();
					}
					String order = status_json.getString("order");
					if (order != null) {
						signResultText=signResultText+"\n"+order.toString();
					}
					String stats=status_json.getString("stat");//累计赠送
					if (stats != null) {
						signStat=stats.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.what = stateNone;
				Intent noSigninIntent = new Intent();
				noSigninIntent.setClass(mContext, KcDrainageDialog.class);
				startActivity(noSigninIntent);
				
			} else {// 签到异常错误
				// A "-99" reply with no network dismisses the progress dialog and returns without
				// posting any message, so the screen stays unchanged.
				if (signResult.equals("-99") && !NetworkUtil.isNetworkAvailable(context)) {
					dismissProgressDialog();
					return;
				}
				try {
					// The server's "reason" replaces the default failMessage; if it is missing,
					// the result code itself becomes failMessage.
					signResult = one_json.getString("reason");
				} catch (com.quadalor.json.me.JSONException e) {
					e.printStackTrace();
				}
				if (signResult != null)
					failMessage = signResult.toString();
				msg.what = stateSigned;
			}
		} catch (Exception e) {
			// Reached when the broadcast text is not valid JSON; stateSigned is posted, so the
			// notice shows failMessage.
			e.printStackTrace();
			b.putString("msg", getResources().getString(
					R.string.request_failinfo));
			msg.what = stateSigned;
		}
		msg.setData(b);
		// Handing off through mBaseHandler keeps the view updates in handleBaseMessage.
		mBaseHandler.sendMessage(msg);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_first);
		//界面载入广告
		String thisloadads=KcUserConfig.getDataString(mContext, "JKEY_AD_CONFIG_300601");
		// An empty ad config hides the slide title area; otherwise loadAds receives the stored
		// config string.
		if("".equals(thisloadads)){
			//无广告
			slidTitleLayout = (LinearLayout)findViewById(R.id.slid_title);
			slidTitleLayout.setVisibility(View.GONE);
		}else{
			//有广告 初始化广告 图片切换 
			loadAds(thisloadads);
		}
		
		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn(R.drawable.title_back_jt);
		showRightNavaBtn(R.drawable.share_image);
		signInButton = (Button) findViewById(R.id.SignInButton_now_first);
		noticeView = (TextView) findViewById(R.id.SigninNoticeViewFirst);
		titleView = (TextView) findViewById(R.id.Titletost_First);
		contentView = (TextView) findViewById(R.id.SignContentView_First);
		totalGiveView = (TextView) findViewById(R.id.TotalGive_First);
		totalFavourView = (TextView) findViewById(R.id.TotalFavourate_First);
		favourContentView = (TextView) findViewById(R.id.FavourateContentView_First);
		//初始化设置
	    clockSettingLayout = (LinearLayout) findViewById(R.id.clock_setting);
	    clockSettingLayout.setOnClickListener(clockSettingListener);
	    
	    clockSwitch = (ImageButton) findViewById(R.id.clock_switch);
        //在这里取值，value为最后置入SharedPreferences中的值，defValue为默认值，即如没有 此sharedpreferences则取默认值 
		clockEnabled = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_CLOCK_SWITCH, false);
    	clockSwitch.setImageResource(clockEnabled ? R.drawable.sel_yes_img : R.drawable.transparent);
    	clockSwitch.setOnClickListener(clockSwitchListener);
    	
    	clockTimeView = (TextView) findViewById(R.id.clock_time_show);
    	if (clockEnabled) {
    		clockTimeView.setText(KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_SETTING_CLOCK_TIME));    		
    	}else {
    		clockTimeView.setText(getResources().getString(R.string.sign_in_to_remind_info));
    	}
    	
		String sign_header = "";
		String sign_e = "";
		sign_header = KcUserConfig.getDataString(mContext, "sign_header");
		// Empty or missing server texts fall back to bundled string resources, so the length
		// checks below always pass.
		if(sign_header == null || "".equals(sign_header)){
			sign_header = getResources().getString(R.string.everyday_signin_below_prompt);
		}
		sign_e = KcUserConfig.getDataString(mContext, "sign_explain");
		if(sign_e == null || "".equals(sign_e)){
			sign_e = getResources().getString(R.string.everyday_signin_prompt_info);
		}
		if (sign_header.length()>0) {
			noticeView.setText(ListViewHelper.formatText(sign_header));
		}
		if (sign_e.length()>0) { 
			contentView.setText(ListViewHelper.formatText(sign_e));
		}
		
		// The total and share views stay hidden until handleBaseMessage handles a stateNone
		// message.
		totalFavourView.setVisibility(View.GONE);//累计赠送
		favourContentView.setVisibility(View.GONE);//分享
		String signin_share = AppNavigator.getSigninShare(mContext);//获取签到分享文字
		//更新签到分享
		if("".equals(signin_share)){
			favourContentView.setText(ListViewHelper.formatText(getString(R.string.sign_in_share)));
		}else{
			favourContentView.setText(ListViewHelper.formatText(signin_share));
		}
		signInButton.setOnClickListener(signInListener);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_TIME:
			// The picker opens at the current time and follows the device's 24-hour setting; any
			// other id returns null.
			dialog = new TimePickerDialog(this, new ClockTimeSetListener(this), 
					Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
					Calendar.getInstance().get(Calendar.MINUTE), 
					DateFormat.is24HourFormat(this));
	        break;
		}
		return dialog;
	}
	
	
}
