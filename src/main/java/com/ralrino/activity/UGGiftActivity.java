/*
 * Hosts the gift list. onCreate lets GiftListView build the content, finds the title, back button
 * and loading views in the window, sets the title and back listener, and keeps the loading view
 * hidden. It then installs the list's content view.
 */
package com.ralrino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.activity.base.UGBaseActivity;
import com.ralrino.v30.GiftBackClickListener;
import com.ralrino.v30.GiftListView;
import com.ralrino.v30.ResourceHelper;

/**
 * Gift screen. Its content is built by GiftListView with the layout "ux_game_layout_online" and
 * the code "105".
 */
public class UGGiftActivity extends UGBaseActivity {

	private TextView titleView4;
	private TextView gaugeInfo;
	private GiftListView giftView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		giftView = new GiftListView(this, "ux_game_layout_online",
				"105");
	
		// These lookups run before setContentView, so they search the window as it stands before
		// the gift content is installed.
		gaugeInfo = (TextView) ResourceHelper.getInstance().findView(this, "tv_gauge_info", getWindow().getDecorView());
	
		titleView4 = (TextView) ResourceHelper.getInstance().findView(this, "tv_title", getWindow().getDecorView());
		
		titleView4.setText("礼包");
		
		LinearLayout backButton = (LinearLayout) ResourceHelper.getInstance().findView(this,
				"lay_back", getWindow().getDecorView());

		backButton.setOnClickListener(new GiftBackClickListener(this));
		
		backButton.setVisibility(View.VISIBLE);
		
		gaugeInfo.setVisibility(View.GONE);
		
		gaugeInfo.setText("正在加载...");

		setContentView(giftView.getContentView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The gift view is released here, after the superclass teardown.
		giftView.release();
	}
}
