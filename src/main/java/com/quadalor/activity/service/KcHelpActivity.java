/*
 * Settings page with three entries above an auto-sliding image banner. onClick opens the
 * call-display screen only when a network is available and isLogin passes, and opens the
 * dial-setting screen directly. It also toggles the keypad tone, saving it under
 * JKEY_SETTING_KEYPAD_TONE and passing it to KcApplication. The banner is a ViewPager over three
 * ImageViews with three dot views. SlideAdapter, SlidePageChangeListener, SlideSwitchTask and
 * SlideAutoHandler are all built with this activity. A scheduler exists only between onStart and
 * onStop and runs SlideSwitchTask repeatedly.
 */
package com.quadalor.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class KcHelpActivity extends KcBaseActivity implements View.OnClickListener {
	private LinearLayout callDisplayLayout;
	private LinearLayout dialSettingLayout;
	private ImageView keypadToneIcon;
	/**
	 * Copy of the saved keypad-tone flag: loaded in onCreate and flipped on each tap.
	 */
	private boolean keypadToneOn = false;
	ViewPager viewPager; // 图片轮播
	int currentPage = 0;
	int[] slideImageIds;
	ArrayList slideViews;
	ArrayList dotViews;
	private ScheduledExecutorService scheduler;
	Handler autoSlideHandler = new SlideAutoHandler(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_call_disp_id:{
			if(KcNetWorkTools.isNetworkAvailable(mContext)){
				if(isLogin(R.string.call_display_login_prompt)){
					Intent callDispSetPage = new Intent(mContext,
							KcCallDisplayActivity.class);
					startActivity(callDispSetPage);
				}
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
			break;
		}
		case R.id.set_dial_setting:
			Intent dialSettingPage = new Intent(mContext,
					KcDialSettingActivity.class);
			startActivity(dialSettingPage);
			break;
		case R.id.set_keypad_tone_id:
			// The flag is flipped, saved, applied to the application and then drawn, in that
			// order, so the stored value, the live setting and the icon always agree.
			this.keypadToneOn = !this.keypadToneOn;
			KcUserConfig.setData(mContext,
					KcUserConfig.JKEY_SETTING_KEYPAD_TONE, this.keypadToneOn);
			KcApplication.setSettingKeybordRing(this.keypadToneOn);
			this.keypadToneIcon
					.setImageResource(this.keypadToneOn ? R.drawable.choose_yes
							: R.drawable.choose_no);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_helper);
		this.initTitleNavBar();
		this.showLeftNavaBtn(R.drawable.title_back_jt);
		this.mTitleTextView.setText(this.getResources().getString(
				R.string.setting_top_title));
		this.callDisplayLayout = (LinearLayout) findViewById(R.id.set_call_disp_id);
		this.callDisplayLayout.setOnClickListener(this);
		this.dialSettingLayout = (LinearLayout) findViewById(R.id.set_dial_setting);
		this.dialSettingLayout.setOnClickListener(this);
		this.keypadToneIcon = (ImageView) findViewById(R.id.set_keypad_tone_id);
		// Reads as off when nothing has been saved yet.
		this.keypadToneOn = KcUserConfig.getDataBoolean(mContext,
				KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		this.keypadToneIcon
				.setImageResource(this.keypadToneOn ? R.drawable.choose_yes
						: R.drawable.choose_no);
		this.keypadToneIcon.setOnClickListener(this);
		// 轮播图片
		slideImageIds = new int[] { R.drawable.sliding_first,
				R.drawable.sliding_second, R.drawable.sliding_third };
		// 轮播图片的视图
		this.slideViews = new ArrayList();
		ImageView imageView;
		// Builds one CENTER_CROP ImageView per drawable, in array order; the three images pair
		// with the three dot views added below.
		for (int id : slideImageIds) {
			imageView = new ImageView(this);
			imageView
					.setBackgroundDrawable(getResources().getDrawable(id));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			slideViews.add(imageView);
		}
		// 页面指示小圆点
		this.dotViews = new ArrayList();
		this.dotViews.add(findViewById(R.id.v_dot0));
		this.dotViews.add(findViewById(R.id.v_dot1));
		this.dotViews.add(findViewById(R.id.v_dot2));
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new SlideAdapter(this));
		viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
		/** 将此activity添加activityList中，程序退出时直接销毁 */
		KcApplication.getInstance().addActivity(this);
	}

	protected void onStart() {
		// A new executor is created on every onStart because onStop shuts the old one down, and a
		// shut-down executor accepts no new tasks. The task runs on the scheduler's own thread,
		// not on the UI thread.
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		// 1秒后开始，每10秒切换一次图片
		this.scheduler.scheduleAtFixedRate(
				new SlideSwitchTask(this), 1, 10,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * shutdown stops any further runs but does not interrupt a run already in progress.
	 */
	protected void onStop() {
		// 页面不可见时停止自动切换
		this.scheduler.shutdown();
		super.onStop();
	}
}
