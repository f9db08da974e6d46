/*
 * Opens KcHtmlActivity with the tariff page. The URL comes from stored config, and the bundled
 * asset page price.html is used when that value is empty.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.base.KcUserConfig;

/**
 * “资费说明”：打开资费页面，没有配置地址时用自带页面
 */
class TariffClickListener implements View.OnClickListener {
	private final KcFavourableActivity activity;

	TariffClickListener(KcFavourableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = KcUserConfig.getDataString(activity, KcUserConfig.JKEY_URL_TARIFF);
		if (url.length() == 0) {
			url = "file:///android_asset/price.html";
		}
		Intent intent = new Intent(activity, KcHtmlActivity.class);
		// flag is passed as the string "true", not a boolean, so it must be read back with
		// getStringExtra.
		intent.putExtra("flag", "true");
		intent.putExtra("url", url);
		intent.putExtra("title", "资费说明");
		activity.startActivity(intent);
	}
}
