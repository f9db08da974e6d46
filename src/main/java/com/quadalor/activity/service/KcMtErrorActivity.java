/*
 * Shows a help screen for when an expected text message has not arrived, choosing its title and
 * body from the "link" intent extra and listing support contacts. onCreate does all the work. It
 * fills in the texts, falls back to a string resource for the hotline when no service_phone is
 * stored, and attaches a PhoneDialSpan over only the number part of the hotline text.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcMtErrorActivity extends KcBaseActivity {

	private TextView mobileView;
	private TextView qqView;
	private TextView contextView;
	/**
	 * 绑定的旧电话号码信息
	 */
	private TextView bindPhoneView;
	/**
	 * Read from the intent in onCreate. If it is null or any value other than the three handled
	 * codes, the title and body keep what the layout defines.
	 */
	private String link = null;
	String servicePhone = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_mt_error);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		link = getIntent().getStringExtra("link");
		qqView = (TextView) findViewById(R.id.mt_error_qq);
		mobileView = (TextView) findViewById(R.id.mt_error_mobile);
		contextView = (TextView) findViewById(R.id.mt_error_context);
		bindPhoneView = (TextView) findViewById(R.id.mt_bindphone);

		if (link != null && link.equals("410")) {// 找回密码短信up
			mTitleTextView
					.setText(getResources().getString(R.string.setting_findpwd));
			contextView.setText(getResources().getString(
					R.string.find_pwd_nomt));
		} else if (link != null && link.equals("411")) {// 修改密码短信upup
			mTitleTextView.setText(getResources().getString(
					R.string.setting_changepwd));
			contextView.setText(getResources().getString(
					R.string.update_pwd_nomt));
		} else if (link != null && link.equals("403")) {// 绑定手机号码短信
			mTitleTextView.setText(getResources().getString(
					R.string.bind_top_title));
			contextView.setText(getResources().getString(R.string.bind_phone_nomt));

			// The line for the previously bound number stays hidden unless the stored number is
			// non-empty.
			String bindPhone = KcUserConfig
					.getDataString(mContext, "PREFS_PHONE_NUMBER");
			if(bindPhone.length() > 0){
				bindPhoneView.setText(getResources().getString(R.string.bind_old_phonenumber) + bindPhone);
				bindPhoneView.setVisibility(View.VISIBLE);
			}
		}
		qqView.setText("客服 QQ:123456789");
		servicePhone = KcUserConfig.getDataString(mContext,
				"service_phone");
		// An empty stored value means no hotline was saved, so the bundled resource number is used
		// instead.
		if (servicePhone.length() == 0) {
			servicePhone = getResources().getString(R.string.ap_kf_mobile);
		}

		mobileView.setText("客服热线:" + servicePhone);
		// LinkMovementMethod routes touches on the text to the clickable spans it carries. It is
		// set before the span is attached below.
		mobileView.setMovementMethod(LinkMovementMethod.getInstance());
		if (mobileView.getText() instanceof Spannable) {
			Spannable sp = (Spannable) mobileView.getText();
			// The span starts after the five-character label. With an 11-character number the text
			// is 16 characters long, so the span covers indices 5 to 16 and the label stays plain.
			sp.setSpan(new PhoneDialSpan(this), sp.length() - servicePhone.length(),
					sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		KcApplication.getInstance().addActivity(this);
	}

}
