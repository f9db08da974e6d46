/*
 * Builds the settings screen. onCreate inflates the layout and makes this activity the click
 * listener for each settings row. It also restores the keypad tone switch from KcUserConfig, and
 * may add a new-version badge or a one-time password dialog. onClick then dispatches on the view
 * id, mostly to start other activities. Balance, caller display and phone binding first check the
 * network and the login. onResume shows the exit button only for a logged-in user, and the back
 * key exits the whole application instead of just closing this screen.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badge.view.BadgeIndicator;
import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeBindPhoneActivity;
import com.quadalor.activity.ui.UiHostActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.AppNavigator;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 */

public class KcSettingActivity extends KcBaseActivity implements OnClickListener {
	
    /**
     * Static, so it is shared across instances; it is filled at the end of onCreate by casting
     * KC2011.uiActivity.
     */
    public static UiHostActivity uiActivityRef; 
	private RelativeLayout personalUserLayout;  // 个人信息
	private RelativeLayout checkBalanceLayout;  // 余额查询

	private RelativeLayout callDisplayLayout; // 来电显示设置
	private RelativeLayout dialSettingLayout; // 拨号设置
	private RelativeLayout defCallLayout;
	private RelativeLayout costInfoLayout;
	private RelativeLayout rechargeInfoLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout dialAnswerLayout; //直拨接听
	private RelativeLayout feedbackLayout;

	private Button exitButton;
	private RelativeLayout bindPhoneLayout;

	/**
	 * Mirrors the persisted keypad tone setting: onCreate loads it with a default of false, and
	 * each tap on the tone icon flips it.
	 */
	private boolean keypadToneOn = false;
	private ImageView keypadToneIcon;
	/**
	 * Stays null unless onCreate found an upgrade value, which is why the about branch checks it
	 * before hiding.
	 */
	private BadgeIndicator newVersionBadge = null;

	/**
	 * One handler for every registered row, chosen by view id. Branches that need the network or a
	 * login return early, without starting anything, when isLogin or the network check fails.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			case R.id.set_personal_user:
				// 进入个人信息界面
				intent = new Intent(mContext, KcPersonalActivity.class);
				startActivity(intent);
				break;
				
			case R.id.set_check_balance_id:
				// The network is checked before the login, so with no connection only the network
				// toast appears and isLogin is never called.
				if(!KcNetWorkTools.isNetworkAvailable(mContext)){
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
					return;
				}
				if (!isLogin(R.string.seach_balance_login_prompt)) {
					return;
				}
				
				intent = new Intent(mContext, KcSearchBalanceActivity.class);
				startActivity(intent);
				break;
				
			case R.id.set_call_disp_id:
				//跳转至"来电显示设置"界面
				if(!KcNetWorkTools.isNetworkAvailable(mContext)){
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
					return;
				}
				if (!isLogin(R.string.call_display_login_prompt)) {
					return;
				}
				
				intent = new Intent(mContext, KcCallDisplayActivity.class);
				startActivity(intent);
				break;
				
			case R.id.set_keypad_tone_id:
				// 切换拨号盘提示音开关
				keypadToneOn = !keypadToneOn;
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, keypadToneOn);
				KcApplication.setSettingKeybordRing(keypadToneOn);
				keypadToneIcon.setImageResource(keypadToneOn ? R.drawable.choose_yes : R.drawable.choose_no);
				break;
				
			case R.id.set_dial_setting:
				// 进入拨号设置界面
				intent = new Intent(mContext, KcDialSettingActivity.class);
				startActivity(intent);
				break;
				
			case R.id.set_def_call_id:
				// 进入默认拨号方式界面
				intent = new Intent(mContext, KcDefCallActivity.class);
				startActivity(intent);
				break;
				
			case R.id.set_cost_info_id:
				// A configured tariff URL wins; a null or empty one falls back to the page bundled
				// in the app assets.
				String url = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_TARIFF);
				
				if(url == null || url.length() == 0){
					url = "file:///android_asset/price.html";
				}
				
				intent = new Intent(mContext, KcHtmlActivity.class);
				intent.putExtra("flag", "true");
				intent.putExtra("url", url);
				intent.putExtra("title", "资费说明");
				startActivity(intent);
				break;
				
			case R.id.set_recharge_info_id:
				url = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_CHARGE);
				
				if(url == null || url.length() == 0){
					url = "file:///android_asset/recharge.html";
				}
				
				intent = new Intent(mContext, KcHtmlActivity.class);
				intent.putExtra("flag", "true");
				intent.putExtra("url", url);
				intent.putExtra("title", "充值说明");
				startActivity(intent);
				break;
				
			case R.id.set_help_id:
				url = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_HELP);
				
				if(url == null || url.length() == 0){
					url = "file:///android_asset/help.html";
				}
				
				intent = new Intent(mContext, KcHtmlActivity.class);
				// Unlike the tariff and recharge pages, help passes flag "false" to
				// KcHtmlActivity.
				intent.putExtra("flag", "false");
				intent.putExtra("url", url);
				intent.putExtra("title", "帮助中心");
				startActivity(intent);
				break;
				
			case R.id.set_about_id:
				// 进入"关于"页
				intent = new Intent(mContext, KcAboutActivity.class);
				startActivity(intent);
				// Opening the about page also clears the new-version badge, if one was shown.
				if(newVersionBadge != null){
					newVersionBadge.hide();
				}
				break;
				
			case R.id.setting_exit_btn://退出程序.
				// Asks for confirmation first; ExitDialogListener handles the OK button, and
				// cancel has no listener.
				showYesNoDialog(
						getResources().getString(R.string.lb_alter),
						getResources().getString(R.string.setting_logoutsoft),
						getResources().getString(R.string.ok),
						getResources().getString(R.string.cancel),
						new ExitDialogListener(this), null);
				break;
	            case R.id.set_bind_phone_id:
	            	MobclickAgent.onEvent(mContext, "hpBindPhone");
	                //判断网络
	            	if(!KcNetWorkTools.isNetworkAvailable(mContext)){
	            		mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
	    				return;
	    			}
	            	if (!isLogin(R.string.login_bind_prompt)) {
	    				return;
	    			}
	                
	                // The binding type defaults to "auto" when nothing is stored.
	                String bindType=KcUserConfig.getDataString(mContext, "reg_bind_type","auto");
	                Intent intentBindPhone=new Intent();
	                String mPhoneNumber=KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
	                // Routes by the stored phone and the binding type. A phone with type "mo" or
	                // "voice" goes to KcMtErrorActivity with link "403". A phone with any other
	                // type, such as the default "auto", goes to KcRebindActivity. An empty phone
	                // goes to the welcome binding screen.
	                if(mPhoneNumber.length()>0){
	                	if(bindType.equals("mo")||bindType.equals("voice")){
	                		intentBindPhone.setClass(mContext, KcMtErrorActivity.class);
	                		intentBindPhone.putExtra("link", "403");
	                	}else{
	                		intentBindPhone.setClass(mContext, KcRebindActivity.class);
	                	}
	                }else{
	                	intentBindPhone.setClass(mContext, KcWelcomeBindPhoneActivity.class);
	                }
	                startActivity(intentBindPhone);
	                break;
	            case R.id.set_dial_answer_id:
	            	// Reuses the caller display screen with isCallAnswer set to true, and unlike
	            	// the caller display row it skips the network and login checks.
	            	Intent intentCallDisplay = new Intent(mContext, KcCallDisplayActivity.class);
	            	intentCallDisplay.putExtra("isCallAnswer", true);
					startActivity(intentCallDisplay);
	                break;
	            case R.id.set_feedback_id:
	            	intent = new Intent(mContext, KcFeedBackActivity.class);
	            	startActivity(intent);
	            	break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_layout_setting);
		// 标题布局
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.setting_top_title));
		
		// 添加功能按钮单击事件
		// 个人信息功能布局
		personalUserLayout = (RelativeLayout) findViewById(R.id.set_personal_user);
		personalUserLayout.setOnClickListener(this);
		
		checkBalanceLayout = (RelativeLayout) findViewById(R.id.set_check_balance_id);
		checkBalanceLayout.setOnClickListener(this);
		
		// 来电显示功能布局
		callDisplayLayout = (RelativeLayout) findViewById(R.id.set_call_disp_id);
		callDisplayLayout.setOnClickListener(this);

		// 拨号盘提示音开关
		keypadToneIcon = (ImageView) findViewById(R.id.set_keypad_tone_id);
		// The default is false, so without a stored value the tone starts off.
		keypadToneOn = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		keypadToneIcon.setImageResource(keypadToneOn ? R.drawable.choose_yes : R.drawable.choose_no);
		keypadToneIcon.setOnClickListener(this);
		
		// 拨号设置
		dialSettingLayout = (RelativeLayout) findViewById(R.id.set_dial_setting);
		dialSettingLayout.setOnClickListener(this);
		
		
		// 默认拨号方式
		defCallLayout = (RelativeLayout) findViewById(R.id.set_def_call_id);
		defCallLayout.setOnClickListener(this);
		
		costInfoLayout = (RelativeLayout) findViewById(R.id.set_cost_info_id);
		costInfoLayout.setOnClickListener(this);
		
		rechargeInfoLayout = (RelativeLayout) findViewById(R.id.set_recharge_info_id);
		rechargeInfoLayout.setOnClickListener(this);
		
		helpLayout = (RelativeLayout) findViewById(R.id.set_help_id);
		helpLayout.setOnClickListener(this);
		
		aboutLayout = (RelativeLayout) findViewById(R.id.set_about_id);
		aboutLayout.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.setting_exit_btn);
		exitButton.setOnClickListener(this);
		
		//绑定手机号码
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.set_bind_phone_id);
        bindPhoneLayout.setOnClickListener(this);
        
        //直拨接听
        dialAnswerLayout = (RelativeLayout) findViewById(R.id.set_dial_answer_id);
        dialAnswerLayout.setOnClickListener(this);
        
        
        feedbackLayout = (RelativeLayout) findViewById(R.id.set_feedback_id);
        feedbackLayout.setOnClickListener(this);
        // 有升级地址时在"关于"项上显示新版本标记
        if (KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5) {
        	newVersionBadge = new BadgeIndicator(this, findViewById(R.id.new_version_iv));
        	newVersionBadge.setText("New");
        	newVersionBadge.setPosition(5);
        	newVersionBadge.show();
        }
        

        // Shown once. It needs UpdatePwdTip to be true (the default) and an account to exist, and
        // the flag is set to false right after the dialog is requested, so later visits skip it.
        if(KcUserConfig.getDataBoolean(mContext, "UpdatePwdTip", true) && KcUserConfig.checkHasAccount(mContext)){
        	Resources res  = getResources();
        	StringBuilder sb  =  new StringBuilder();
			// The message holds the account id and the password read from KcUserConfig, followed
			// by the hint to change the password.
			sb.append("\n");
			sb.append(res.getString(R.string.app_name_uid)+KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC")+"\n");
			sb.append(res.getString(R.string.app_name_pwd)+KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC")+"\n");
			sb.append(res.getString(R.string.app_update_pwd_hint)+"\n");
        	showYesNoDialog(res.getString(R.string.setting_changepwd),sb.toString(),"立即修改",res.getString(R.string.cancel),new UpdatePwdDialogListener(this), null);
			KcUserConfig.setData(mContext, "UpdatePwdTip", false);
        }
        uiActivityRef = (UiHostActivity)KC2011.uiActivity;
        // Registers this activity with KcApplication, whose getActivitySize is what KcShowMsg uses
        // to decide whether the app is running.
        KcApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = false;
		// Back does not just finish this screen: it runs AppNavigator.prepareExit and then
		// KcApplication.exit, and reports the key as handled. Every other key goes to the default
		// handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			AppNavigator.prepareExit(mContext);
			KcApplication.getInstance().exit();
			dealed = true;
		}else{
			dealed = super.onKeyDown(keyCode, event);
		}
		return dealed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a login or logout on another screen updates the exit button
		// on return.
		if (isLogin()) {
			exitButton.setVisibility(View.VISIBLE);
		} else {
			exitButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks any saved state with HomeExit set to true whenever the system saves this activity.
		outState.putBoolean("HomeExit", true);
	}


}
