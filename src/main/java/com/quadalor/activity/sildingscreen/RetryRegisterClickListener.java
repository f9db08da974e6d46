/*
 * Delegates to KcWelcomeMoRegFailActivity.startRegisterPoll. Nothing is read or guarded here, so
 * every tap starts it again.
 */
package com.quadalor.activity.sildingscreen;

import android.view.View;

/**
 * 重新注册：先等本机号码的注册方式，再按其发起注册
 */
public class RetryRegisterClickListener implements View.OnClickListener {
	private final KcWelcomeMoRegFailActivity activity;

	public RetryRegisterClickListener(KcWelcomeMoRegFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KcWelcomeMoRegFailActivity.startRegisterPoll(activity);
	}
}
