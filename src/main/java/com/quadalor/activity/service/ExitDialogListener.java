/*
 * On confirming exit, blanks the saved account and password, sets JKEY_ISLOGOUTBUTTON to true,
 * lets AppNavigator prepare the exit, and then exits the application.
 */
package com.quadalor.activity.service;

import android.content.DialogInterface;

import com.quadalor.KcApplication;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.AppNavigator;

/**
 * 设置页"退出"确认：注销帐号(清除保存的帐号与密码，记下是用户自己退出)后退出程序，
 * 下次启动进入登录页
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	private final KcSettingActivity activity;

	ExitDialogListener(KcSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// All preference writes happen before exit() is called, so the logged-out state is stored
		// before the app closes.
		KcUserConfig.setData(activity, "PREFS_ID_OF_KC", "");
		KcUserConfig.setData(activity, "PREFS_PASSWORD_OF_KC", "");
		KcUserConfig.setData(activity, KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
		AppNavigator.prepareExit(activity);
		KcApplication.getInstance().exit();
	}
}
