/*
 * Makes the service hotline text clickable. A click builds a tel: URI from the activity's
 * servicePhone and opens the dialer with ACTION_DIAL, which does not place the call itself.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 客服热线号码：点击后打开拨号界面
 */
class PhoneDialSpan extends ClickableSpan {
	private final KcMtErrorActivity activity;

	PhoneDialSpan(KcMtErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.servicePhone)));
	}
}
