/*
 * Base activity that turns a JSON array of ads into text views inside a ViewFlipper and places it
 * in the slid_title container of the subclass layout. Each ad opens its link through
 * AppNavigator.openLink, and the flipper turns every three seconds once it holds more than one ad.
 * loadAds must run after the layout is set so slid_title can be found.
 */
package com.quadalor.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

/**
 * 带广告轮播的界面基类：广告放在布局的slid_title中
 */
public class SlideImageLayout extends KcBaseActivity {
	/** 广告切换间隔(毫秒) */
	private static final int FLIP_INTERVAL = 3000;

	/**
	 * 载入广告配置，如[{"title":"充值送话费","link":"3005"}]，每条一页，点击打开其链接
	 */
	public void loadAds(String adJson) {
		LinearLayout slidTitle = (LinearLayout) findViewById(R.id.slid_title);
		ViewFlipper flipper = new ViewFlipper(this);
		try {
			// Parsing stops at the first bad entry or missing key, but ads added before it still
			// show, because the flipper is attached after the catch.
			JSONArray ads = new JSONArray(adJson);
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = (JSONObject) ads.get(i);
				// Copied into a final local so each click listener keeps its own ad's link.
				final String link = ad.getString("link");
				TextView adView = new TextView(this);
				adView.setText(ad.getString("title"));
				adView.setTextSize(16);
				adView.setTextColor(0xFFFF7836);
				adView.setPadding(12, 16, 12, 16);
				adView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppNavigator.openLink(link, SlideImageLayout.this);
					}
				});
				flipper.addView(adView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		slidTitle.addView(flipper);
		flipper.setFlipInterval(FLIP_INTERVAL);
		// A single ad stays still; with none, an empty flipper is still added.
		if (flipper.getChildCount() > 1) {
			flipper.startFlipping();
		}
	}
}
