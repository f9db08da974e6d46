/*
 * Shows the online upgrade screen with the stored version and install time. Tapping the check
 * button shows a progress dialog and posts a delayed handler message. The handler then reads
 * KcUserConfig.UpgradeUrl and UpgradeInfo, which are already held in static fields, rather than
 * making a request. It either offers a yes/no dialog, whose yes button starts a KcUpdateAPK
 * download, or toasts that the app is current.
 */
package com.quadalor.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.DfineAction;
import com.quadalor.KcBaseActivity;
import com.quadalor.R;
import com.quadalor.KcApplication;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;

public class KcUpgradeActivity extends KcBaseActivity {

	/* 检查升级按钮 */
	private View mCheckUpgradeButton;
	/* 发送升级检测消息 */
	private static final char MSG_ID_SendUpgradeMsg = 0x00;
	/* 版本 */
	private TextView mVersionTextView;
	/* 安装日期 */
	private TextView mInstallDateTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_upgrade);
		initTitleNavBar();
		mTitleTextView.setText("在线升级");
		showLeftNavaBtn();
		init();
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		mVersionTextView = (TextView) findViewById(R.id.version_textview);
		mVersionTextView.setText("当前版本：" +"V "+ KcUserConfig.getDataString(mContext,
				"DfineV"));

		// Shown as stored, with no formatting, after the label text.
		String installTime = KcUserConfig.getDataString(mContext, "InstallTime");
		mInstallDateTextView = (TextView) findViewById(R.id.install_date_textview);
		mInstallDateTextView.setText("安装时间：" + installTime);

		mCheckUpgradeButton = findViewById(R.id.check_upgrade);
		mCheckUpgradeButton.setOnClickListener(mCheckUpgradeListener);
	}

	/**
	 * 检测版本升级按钮监听.
	 */
	private View.OnClickListener mCheckUpgradeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadProgressDialog("正在检查版本，请稍候...");
			// After the 2000 ms delay, handleBaseMessage closes the dialog and shows the stored
			// upgrade result.
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_SendUpgradeMsg, 2000);
		}
	};

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_SendUpgradeMsg:
			dismissProgressDialog();
			// An upgrade counts as available only when the URL is longer than 5 characters; null,
			// "" or "http" all lead to the up-to-date toast.
			if (null != KcUserConfig.UpgradeUrl
					&& KcUserConfig.UpgradeUrl.length() > 5) {
				showYesNoDialog(R.string.check_upgrade_title,
						KcUserConfig.UpgradeInfo, new OkUpgradeBtnListener(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
							}
						});
			} else {
				mToast.show("您的"+DfineAction.product+"版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			}
			break;

		}
	}

	/**
	 * Dismisses the dialog and passes the current KcUserConfig.UpgradeUrl to a new KcUpdateAPK for
	 * download.
	 */
	private class OkUpgradeBtnListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			KcUpdateAPK mUpdateAPK = new KcUpdateAPK(mContext);
			mUpdateAPK.DowndloadThread(KcUserConfig.UpgradeUrl);
		}
	}

}
