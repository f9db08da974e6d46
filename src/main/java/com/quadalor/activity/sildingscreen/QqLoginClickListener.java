/*
 * Starts QQloginActivity for a result with request code 0, passing titleName as its title. The
 * launching activity must handle code 0 in onActivityResult.
 */
package com.quadalor.activity.sildingscreen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * QQ登录：打开QQ授权页，结果回到调用者的onActivityResult(0)
 */
public class QqLoginClickListener implements View.OnClickListener {
	private final Activity activity;

	public QqLoginClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, QQloginActivity.class);
		intent.putExtra("titleName", "QQ登录");
		activity.startActivityForResult(intent, 0);
	}
}
