/*
 * Shows and toggles the keypad tone setting. onCreate loads the stored flag and posts message 0,
 * so handleBaseMessage paints the label and switch image from it. Each tap rereads the stored
 * flag, inverts it, updates the views, saves it and passes it to
 * KcApplication.setSettingKeybordRing.
 */
package com.quadalor.activity.service;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

/**
 * 按键音设置
 * 
 */
public class KcSetKeypadToneActivity extends KcBaseActivity {

	private TextView statusText;
	private ImageView switchImage;
	private LinearLayout toneLayout;
	/**
	 * Mirrors the stored setting. It reads as false when nothing has been stored.
	 */
	boolean toneEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_set_keypad_tone);

		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.keypad_top_title));
		this.showLeftNavaBtn(R.drawable.title_back_jt);

		statusText = (TextView) findViewById(R.id.set_keypad_tone_state);
		switchImage = (ImageView) findViewById(R.id.keypad_tone_switch);
		toneLayout = (LinearLayout) findViewById(R.id.keypad_tone_layout);
		toneEnabled = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		// The flag is loaded before this post, so case 0 renders the stored value rather than the
		// field's initial false.
		mBaseHandler.sendEmptyMessage(0);
		toneLayout.setOnClickListener(new KeypadToneClickListener());
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * 页面消息分发
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Case 0 has no break and falls into default, which does nothing.
		case 0:
			if (toneEnabled) {
				statusText.setText(getResources().getString(R.string.display_haveopen));
				switchImage.setImageDrawable(getResources().getDrawable(R.drawable.choose_yes));
			} else {
				statusText.setText(getResources().getString(R.string.display_haveclose));
				switchImage.setImageDrawable(getResources().getDrawable(R.drawable.choose_no));
			}
		default:
			break;
		}
	}

	private class KeypadToneClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Storage is reread instead of relying on the field, so the toggle flips whatever
			// value is currently saved.
			toneEnabled = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
			if (toneEnabled) {
				toneEnabled = false;
				statusText.setText(getResources().getString(R.string.display_haveclose));
				switchImage.setImageDrawable(getResources().getDrawable(R.drawable.choose_no));
			} else {
				toneEnabled = true;
				statusText.setText(getResources().getString(R.string.display_haveopen));
				switchImage.setImageDrawable(getResources().getDrawable(R.drawable.choose_yes));
			}
			// The new value is both saved to KcUserConfig and handed to KcApplication on every
			// tap.
			KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, toneEnabled);
			KcApplication.setSettingKeybordRing(toneEnabled);

		}
	}
}
