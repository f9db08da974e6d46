/*
 * Registration screen shown when phone registration failed or is offered again, giving retry, QQ
 * login and free-trial entry points. A retry goes through startRegisterPoll, which starts a
 * one-second poll (sixthConst) that waits for the core service to fill "reg_bind_type". The bind
 * type then picks the next step: "auto" or "mo" sends a registration broadcast and starts a
 * 1.5-second login poll (103), and any other value opens KcWelcomeNewRegisterActivity. A
 * successful QQ result in onActivityResult starts KcCoreService with a bind or login action, and
 * handleKcBroadcast turns its JSON reply into firstConst or secondConst. Both polls share
 * countdown and post results back through mBaseHandler to handleBaseMessage.
 */
package com.quadalor.activity.sildingscreen;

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

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.weibo.AccountStore;
import com.quadalor.weibo.tencentutil.TencentLoginHelper;

public class KcWelcomeMoRegFailActivity extends KcBaseActivity {
	
	private TextView promptTextView;
	private Button registerButton;
	private Button qqRegisterButton;
	private Button mtRegisterButton;
	private TextView experienceTextView;
	
	/**
	 * Message codes that handleKcBroadcast posts for QQ login or bind success (firstConst) and
	 * failure (secondConst); being char constants, they can serve as case labels against the int
	 * msg.what.
	 */
	private final char firstConst = 21;//21;
	private final char secondConst = 22;//22;
	/**
	 * Read from the "isMoRegFail" extra in onCreate; when true, the timeout alert (fourthConst) is
	 * posted as soon as the screen is created.
	 */
	private boolean isMoRegFail;
	
	/**
	 * Listeners are built here, each holding this activity, so they exist before onCreate attaches
	 * them to the buttons.
	 */
	public KcWelcomeMoRegFailActivity(){
		registerListener = new RetryRegisterClickListener(this);
		qqRegisterListener = new QqLoginClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_mo_regfail);
		initTitleNavBar();
		mTitleTextView.setText("注册");
		showLeftNavaBtn(R.drawable.title_back_jt);
		promptTextView = (TextView) findViewById(R.id.mo_regfail_prompt_tv);
		registerButton = (Button) findViewById(R.id.mo_regfail_register_btn);
		experienceTextView = (TextView) findViewById(R.id.mo_regfail_experience_tv);
		qqRegisterButton = (Button) findViewById(R.id.mo_regfail_qq_register_ll);
		mtRegisterButton = (Button) findViewById(R.id.mo_regfail_mt_register_btn);
		
		promptTextView.setText(Html.fromHtml("<font color='#FF660D'>最高60分钟</font>免费畅聊大赠送<br/>注册即可享受"));
		
		// 登录与注册
		registerButton.setOnClickListener(registerListener);
		// 免费体验
		experienceTextView.setOnClickListener(new ExperienceClickListener(this));
		// QQ注册功能
		qqRegisterButton.setOnClickListener(qqRegisterListener);
		mtRegisterButton.setOnClickListener(mtRegisterListener);
		// A missing extra defaults to false, so the screen then opens with no alert.
		isMoRegFail = getIntent().getBooleanExtra("isMoRegFail", false);
		if(isMoRegFail){
			mBaseHandler.sendEmptyMessage(fourthConst);
		}
		KcApplication.getInstance().addActivity(this);
	}
	/**
	 * 注册
	 */
	private View.OnClickListener registerListener;
	
	private View.OnClickListener mtRegisterListener = new MtRegisterClickListener(this);
	
	/**
	 * QQ 注册
	 */
	private View.OnClickListener qqRegisterListener;
	
	/**
	 * 启动后台服务
	 * 
	 * @param actionName
	 */
	private void startActionService(String actionName) {
		// Drops any earlier receiver first, so only one is ever registered; the new one listens
		// only for actionName, the same string passed to the service as "action", so the service's
		// reply reaches handleKcBroadcast.
		unregisterKcBroadcast();
		Bundle b = new Bundle();
		b.putString("action", actionName);

		IntentFilter filter = new IntentFilter();
		filter.addAction(actionName);
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);

		Intent intent = new Intent(mContext, KcCoreService.class);
		intent.putExtras(b);
		startService(intent);
	}
	/**
	 * 重新注册：显示进度并开始轮询本机号码的注册方式
	 */
	static void startRegisterPoll(KcWelcomeMoRegFailActivity activity) {
		activity.countdown = 30;
		activity.loadProgressDialog("话费领取中，请稍后(30)", false);
		activity.mBaseHandler.sendEmptyMessage(activity.sixthConst);
	}

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
	}
	public final void goToMainActivity(){
		Intent main_intent = new Intent(mContext, KC2011.class);
		startActivity(main_intent);
		finish() ;
	}
	@Override
	protected void handleBaseMessage(Message msg) {
		switch(msg.what){
		// QQ success: opens the main screen if a phone number is stored, otherwise the bind-phone
		// screen, then shows the server's reason text as a toast.
		case firstConst:{
			dismissProgressDialog();
			try{
				String phone = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
				Intent intent = new Intent();
				if(phone != null && phone.length() != 0){
					intent.setClass(mContext, KC2011.class);
				}else{
					intent.setClass(mContext, KcWelcomeBindPhoneActivity.class);
				}
				startActivity(intent);
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG) ;
			break;
		}
		case secondConst:{					//失败
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG) ;
			break;
		}
		// Login poll started by seventhConst, rescheduled every 1.5 seconds while sendMsSucc is
		// true; each tick decrements countdown, and a foreground app that is logged in ends it
		// early with thirdConst.
		case 103:{
			CustomLog.i("GDK", "progressPercent="+countdown+"mProgressDialog="+mProgressDialog);
			if(KcCoreService.sendMsSucc){
				if(countdown>1){
					countdown--;
					if(KcCoreService.isAppOnForeground&&isLogin()){
						dismissProgressDialog();
						mBaseHandler.sendEmptyMessage(thirdConst);
						KcCoreService.moThreading =false;
					}
				}else{
					// Countdown exhausted (countdown 1 after about 29 ticks): resets to 30 and
					// picks thirdConst or fourthConst by login state, but only while the app is in
					// the foreground.
					dismissProgressDialog();
					countdown=30;
					mProgressDialog = null;
					if(KcCoreService.isAppOnForeground){
						if(isLogin()){
							mBaseHandler.sendEmptyMessage(thirdConst);
						}else{
							mBaseHandler.sendEmptyMessage(fourthConst);
						}
					}
					KcCoreService.moThreading = false;
				}
				// Setting mProgressDialog to null in the timeout branch is what stops further
				// ticks.
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("话费领取中，请稍后("+ countdown + ")");
					mBaseHandler.sendEmptyMessageDelayed(103, 1500);
				}
			}else{
				// Without a successful send, the loop stops at once and posts nothing.
				KcCoreService.moThreading = false;
			}
			break;
		}
		case thirdConst :{	//跳转界面
			dismissProgressDialog();
			mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
			goToMainActivity();
			break;
		}
		// Timeout: shows an alert with the dial prompt from resources.
		case fourthConst :{
			dismissProgressDialog();
			showMessageDialog(R.string.lb_alter,getResources().getString(R.string.welcome_mo_timeout_dial),0,null,mContext,"确定");
			break;
		}
		case fifthConst :{
			dismissProgressDialog();
			mToast.show("领取失败,请确认网络状态！", Toast.LENGTH_LONG);
			break;
		}
		// Number-lookup poll, one tick per second. While the service is still fetching and
		// "reg_bind_type" is empty, it reschedules; if fetching stopped and the type is still
		// empty, it marks phoneBindPending and fails with fifthConst; a non-empty type moves on to
		// seventhConst. From 30, it gives up after 29 ticks.
		case sixthConst :{
			CustomLog.i("GDK", "progressPercent="+countdown+"KcCoreService.isGetPhoneThreading="+KcCoreService.isGetPhoneThreading);
			if(countdown>1){
				countdown--;
				if(KcCoreService.isGetPhoneThreading &&KcUserConfig.getDataString(mContext, "reg_bind_type").length()==0){
					mBaseHandler.sendEmptyMessageDelayed(sixthConst, 1000);
				}else if(!KcCoreService.isGetPhoneThreading &&KcUserConfig.getDataString(mContext, "reg_bind_type").length()==0){
					phoneBindPending = true;
					mBaseHandler.sendEmptyMessage(fifthConst);
				}else{
					mBaseHandler.sendEmptyMessage(seventhConst);
				}
			}else{
				mBaseHandler.sendEmptyMessage(fifthConst);
			}
			break;
		}
		// Resets countdown so the 103 loop gets its own 30 ticks. Message 103 is only queued here,
		// so the flags set below are already true when it runs.
		case  seventhConst :{
			countdown = 30;
			String bindType=KcUserConfig.getDataString(mContext, "reg_bind_type");
			if(bindType.equals("")){
				mBaseHandler.sendEmptyMessage(fifthConst);
			}else{
				if(bindType.equals("auto")||bindType.equals("mo")){
					mBaseHandler.sendEmptyMessage(103);
					KcCoreService.moThreading=true;
					KcCoreService.sendMsSucc = true;
					moStartTime = System.currentTimeMillis();
					Intent intent = new Intent();
					// Asks a receiver of this action to register this package; the 103 loop then
					// watches for the login this should produce.
					intent.setAction("com.sangcall.moregister");
					intent.putExtra("packname", mContext.getPackageName());
					intent.putExtra("type", "reg");
					mContext.sendBroadcast(intent);
				}else{
					startActivity(new Intent(mContext,KcWelcomeNewRegisterActivity.class));
				}
			}
			break;
		}
		
		}
	}
	Long moStartTime;
	/**
	 * Shared by both polls; each phase resets it to 30 before counting down.
	 */
	int countdown = 30;
	private final char thirdConst = 0x3eb;//1003;
	private final char fourthConst = 0x3ec;//1004;
	private final char fifthConst = 0x3ed; //1005;
	private final char sixthConst = 0x3ee;//1006;
	private final char seventhConst = 0x3ef;//1007;
	/**
	 * Set only when the number lookup ends without a bind type.
	 */
	boolean phoneBindPending = false;	//电话手动绑定
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		String action = intent.getAction();
		if(action.equals("com.kc.action.term_conf_thrid_login")){//三方注册成功或登陆成功(自动)

			dismissProgressDialog();
			try {
				JSONObject object = new JSONObject(msg);
				String result = object.getString("result");
				if(result.equals("0") || result.equals("28")){
					String phoneNum = KcJsonTool.GetStringFromJSON(object, "uid");
					int is_qq_vip = KcJsonTool.GetIntegerFromJSON(object, "is_qq_vip");
					String pwd = KcJsonTool.GetStringFromJSON(object, "pwd");
					String openid = KcJsonTool.GetStringFromJSON(object, "openid");
					String bindPhone = KcJsonTool.GetStringFromJSON(object, "bind_phone");
					
					// Login branch: stores uid as the account id, the password, the decrypted
					// bind_phone as the phone number and the VIP flag; the stored phone number
					// later decides the target screen in firstConst.
					KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", phoneNum);
					KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", pwd);
					KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", com.quadalor.util.CipherUtil.decrypt(bindPhone, "PHONE_CIPHER_KEY_PLACEHOLDER"));
					KcUserConfig.setData(mContext, "jkey_tencentloginisvip", is_qq_vip);
					bundle.putString("msg", KcJsonTool.GetStringFromJSON(object, "reason"));
					message.what = firstConst;
					TencentLoginHelper.getInstance().saveOpenId(context,openid);
					Intent sendBroadcast = new Intent("com.kc.succeed_register");
		    		sendBroadcast.putExtra("packname", mContext.getPackageName());
		    		sendBroadcast(sendBroadcast);
				}else{
					bundle.putString("msg", object.getString("reason"));
					message.what = secondConst;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "连接服务器失败，请重新领取");
				message.what = secondConst;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		
		}else if(action.equals("com.kc.action.term_conf_thrid_bind")){//登陆状态，点击绑定

			dismissProgressDialog();
			try {
				JSONObject object = new JSONObject(msg);
				String result = object.getString("result");
				if(result.equals("0") || result.equals("28")){
					// Bind branch keeps the existing account and only records VIP state and
					// openid; getInt throws if is_qq_vip is missing, sending this reply to the
					// failure path.
					int is_qq_vip = object.getInt("is_qq_vip");
					String openid = KcJsonTool.GetStringFromJSON(object, "openid");
					KcUserConfig.setData(mContext, "jkey_tencentloginisvip", is_qq_vip);
					bundle.putString("msg", object.getString("reason"));
					message.what = firstConst;
					TencentLoginHelper.getInstance().saveOpenId(context,openid);
				}else{
					bundle.putString("msg", object.getString("reason"));
					message.what = secondConst;
				} 
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "连接服务器失败，请重新领取");
				message.what = secondConst;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the QQ login screen; its outcome is read from the stored token flag
		// rather than from resultCode or data.
		switch (requestCode) {
		case 0:// qq 登陆
			try {
				boolean isSuccess = KcUserConfig.getDataBoolean(mContext,"jkey_newtencentlogintokon", false);
				if (isSuccess) {
					// Clears the flag so a later result cannot reuse this success.
					KcUserConfig.setData(mContext,"jkey_newtencentlogintokon", false);
					loadProgressDialog("正在绑定KC账号,请稍候...", false);
					// An existing account id means binding QQ to it; otherwise the QQ account logs
					// in or registers.
					if (KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC").length() > 0) {
						startActionService("com.kc.action.term_conf_thrid_bind");
					} else {
						startActionService("com.kc.action.term_conf_thrid_login");
					}
				}else {
					// A failed QQ login clears the saved account store.
					AccountStore.getInstance().clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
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
	
	
	
}
