/*
 * Shows the personal account screen with the user id and rows for login or account switch, VIP,
 * change password and find password, each row with its own click listener. onCreate wires the
 * views and reads one-off values such as the VIP marker and the bind type. onResume rereads the
 * login state and the stored id, so changes made on other screens appear when the user returns.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcPersonalActivity extends KcBaseActivity{
	private TextView userIdView ;
	private TextView accountView;
	private LinearLayout loginLayout;
	private LinearLayout vipLayout;
	private LinearLayout updatePwdLayout;
	private LinearLayout findPwdLayout;
	// 默认值
	private String kcId = "";
	/**
	 * Read in onCreate, with "auto" used when no value is stored.
	 */
	String bindType = null ;
	
	//监听器
	private View.OnClickListener loginListener = new LoginClickListener(this);
	private View.OnClickListener vipListener = new VipClickListener(this);
	private View.OnClickListener updatePwdListener = new UpdatePwdClickListener(this);
	private View.OnClickListener findPwdListener = new FindPwdClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_personal_data);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(
				R.string.personal_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);

		userIdView = (TextView) this.findViewById(R.id.userid);
		//账号
		accountView = (TextView) this.findViewById(R.id.account_text);
		loginLayout = (LinearLayout) this.findViewById(R.id.set_login_id);
		loginLayout.setOnClickListener(loginListener);
		vipLayout = (LinearLayout) this.findViewById(R.id.set_vip_id);
		vipLayout.setOnClickListener(vipListener);
		// The VIP icon appears only when a validity value is stored. Nothing on this screen hides
		// it again.
		if(KcUserConfig.getDataString(mContext, "VipValidtime").length() > 0 ){
			findViewById(R.id.vip_iv).setVisibility(View.VISIBLE);
		}
		updatePwdLayout = (LinearLayout) this.findViewById(R.id.set_update_pwd_id);
		updatePwdLayout.setOnClickListener(updatePwdListener);
		//找回密码
		findPwdLayout = (LinearLayout) this.findViewById(R.id.set_find_pwd_id);
		findPwdLayout.setOnClickListener(findPwdListener);
		bindType = KcUserConfig.getDataString(mContext, "reg_bind_type","auto");
		KcApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The account row label switches between change-account and log-in text, following the
		// base class login check.
		if(isLogin()){
			accountView.setText(getResources().getString(R.string.setting_changeaccount));
		}else{
			accountView.setText(getResources().getString(R.string.setting_loadaccount));
		}
		kcId = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		userIdView.setText(getResources().getString(R.string.app_name_uid)+kcId);
	}
}
