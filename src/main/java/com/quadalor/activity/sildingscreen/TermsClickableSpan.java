/*
 * A click only logs the analytics event bjUserRegAgreemt through MobclickAgent; no page or dialog
 * is opened here.
 */
package com.quadalor.activity.sildingscreen;

import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 服务条款链接
 */
public class TermsClickableSpan extends ClickableSpan {
	private final KcWelcomeBindPhoneActivity activity;

	public TermsClickableSpan(KcWelcomeBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		MobclickAgent.onEvent(activity, "bjUserRegAgreemt");
	}
}
