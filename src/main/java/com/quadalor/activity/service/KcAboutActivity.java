/*
 * About screen that shows the upgrade_version label followed by AppConfig.versionName. Two rows
 * open the upgrade page and the client information page, with the activity itself handling clicks
 * for both.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.ui.KcServiceInfoActivity;

/**
 * 关于：当前版本，进入在线升级与客户端信息
 */
public class KcAboutActivity extends KcBaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_about);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.about_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		((TextView) findViewById(R.id.about_version)).setText(getResources().getString(R.string.upgrade_version)
				+ AppConfig.versionName);
		findViewById(R.id.about_upgrade).setOnClickListener(this);
		findViewById(R.id.about_service_info).setOnClickListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	public void onClick(View v) {
		// Any view other than about_upgrade opens service info, so a new clickable row needs its
		// own branch here.
		if (v.getId() == R.id.about_upgrade) {
			startActivity(new Intent(mContext, KcUpgradeActivity.class));
		} else {
			startActivity(new Intent(mContext, KcServiceInfoActivity.class));
		}
	}
}
