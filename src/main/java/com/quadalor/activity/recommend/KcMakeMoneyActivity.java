/*
 * Sets up the invite-friends screen in onCreate. It reports a stats event and shows the ad slider
 * only when the JKEY_AD_CONFIG_300201 config value is non-empty. The headline and detail texts
 * come from stored config strings, with built-in fallbacks. The button is wired to a
 * RecommendClickListener. setContentView must run before the findViewById lookups that follow it.
 */
package com.quadalor.activity.recommend;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.SlideImageLayout;
import com.quadalor.util.StatsReporter;

public class KcMakeMoneyActivity extends SlideImageLayout {
	private View.OnClickListener recommendClickListener = new RecommendClickListener(
			KcMakeMoneyActivity.this);

	private LinearLayout slidTitleLayout;
	private TextView signinNoticeView;
	private TextView firstSignContentView;
	private Button signInButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The current time is sent in whole seconds. For example, 1700000000123 ms becomes
		// 1700000000.
		StatsReporter.report(1121, Long.valueOf(System.currentTimeMillis()) / 1000L);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_makemoney);

		String AD_DATA = KcUserConfig.getDataString(mContext,
				"JKEY_AD_CONFIG_300201");
		// An empty stored value hides the slider title layout. Any other value, including null, is
		// passed to loadAds.
		if ("".equals(AD_DATA)) {
			slidTitleLayout = (LinearLayout) findViewById(R.id.slid_title);
			slidTitleLayout.setVisibility(View.GONE);
		} else {
			loadAds(AD_DATA);
		}

		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		mTitleTextView.setText(getResources().getString(
				R.string.makemoney_top_title));

		signinNoticeView = (TextView) findViewById(R.id.SigninNoticeView);
		String friend_headline = KcUserConfig.getDataString(mContext,
				"friend_headline");
		if (friend_headline != null && friend_headline.length() > 0) {
			// The headline is rendered as HTML, so <br> and <font> tags in the stored value take
			// effect. A null or empty value falls back to the built-in HTML text.
			signinNoticeView.setText(Html.fromHtml(friend_headline));
		} else {
			signinNoticeView
					.setText(Html
							.fromHtml("邀请好友注册成功<br>即可获得<font color='#ff7836'>1.5元/人</font>的话费奖励!<br>若好友充值成功，还可获得更多奖励!"));
		}

		String friend_detail = KcUserConfig.getDataString(mContext,
				"friend_detail");
		firstSignContentView = (TextView) findViewById(R.id.FirstSignContentView);
		if (friend_detail != null && friend_detail.length() > 0) {
			// Unlike the headline, the detail text is set as plain text, so any markup in it shows
			// literally.
			firstSignContentView.setText(friend_detail);
		} else {
			firstSignContentView.setText(getResources().getString(
					R.string.makemoney_point_first));
		}

		signInButton = (Button) findViewById(R.id.SignInButton);
		signInButton.setText(getResources().getString(
				R.string.makemoney_message_recommend));
		signInButton.setOnClickListener(recommendClickListener);

		KcApplication.getInstance().addActivity(KcMakeMoneyActivity.this);
	}

}
