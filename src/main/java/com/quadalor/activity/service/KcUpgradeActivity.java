/*
 * Shows the installed version and the saved install time, and lets the user check for an upgrade
 * through CheckUpgradeClickListener. When mBaseHandler receives message 0, the stored upgrade URL
 * decides the outcome: if it is set, a yes/no dialog shows the stored upgrade info and hands the
 * choice to UpgradeConfirmListener or UpgradeCancelListener. Otherwise a toast says the version is
 * already current.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.AppConfig;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcUpgradeActivity extends KcBaseActivity{
	private TextView versionView;
	private TextView installDateView;
	private View checkUpgradeView;
	
	private View.OnClickListener checkUpgradeListener = new CheckUpgradeClickListener(this);
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			//明确要可用的升级地址
			if(KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5)
				this.showYesNoDialog(R.string.upgrade_check_title, 
						KcUserConfig.getDataString(mContext, "JKey_UpgradeInfo"), 
						new UpgradeConfirmListener(this), 
						new UpgradeCancelListener(this));
			else
				mToast.show("您的KC版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_upgrade);
		this.initTitleNavBar();
		mTitleTextView.setText(this.getResources().getString(R.string.upgrade_top_title));
		this.showLeftNavaBtn(R.drawable.title_back_jt);
		
		versionView = (TextView) this.findViewById(R.id.version_textview);
		versionView.setText(this.getResources().getString(R.string.upgrade_version) + AppConfig.versionName);
		
		// Read from KcUserConfig and appended to the label as stored.
		String installDate = KcUserConfig.getDataString(mContext, "InstallTime");
		installDateView = (TextView) this.findViewById(R.id.install_date_textview);
		installDateView.setText(this.getResources().getString(R.string.upgrade_install_time) + installDate);
		
		checkUpgradeView = this.findViewById(R.id.check_upgrade);
		checkUpgradeView.setOnClickListener(checkUpgradeListener);
		KcApplication.getInstance().addActivity(this);
	}

}
