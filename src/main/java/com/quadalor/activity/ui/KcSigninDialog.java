/*
 * Shows the sign-in explanation and share text from stored config. Depending on the SIGNSHARE
 * extra, a tap either shares both through the system chooser or just closes the screen.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.AppNavigator;

/**
 * 签到分享(SIGNSHARE)：显示签到成果与分享文字，按钮通过系统分享发出
 */
public class KcSigninDialog extends KcBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_drainage_dialog);
		final boolean share = getIntent().getBooleanExtra("SIGNSHARE", false);
		String explain = KcUserConfig.getDataString(mContext, "sign_success_explain");
		String shareText = AppNavigator.getSigninShare(mContext);
		// When AppNavigator returns an empty share text, the sign_in_share resource is used
		// instead.
		if (shareText.length() == 0) {
			shareText = getString(R.string.sign_in_share);
		}
		// The shared text joins the explanation and the share text with a newline; when no
		// explanation is stored it is the share text alone. For example, explanation A and share
		// text B give A, a newline, then B.
		final String text = explain.length() > 0 ? explain + "\n" + shareText : shareText;
		((TextView) findViewById(R.id.signin_info)).setText(explain);
		((TextView) findViewById(R.id.signin_info_target)).setText(shareText);
		Button button = (Button) findViewById(R.id.btn_text);
		button.setText(share ? "分享" : getString(R.string.ok));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (share) {
					Intent send = new Intent(Intent.ACTION_SEND);
					send.setType("text/plain");
					send.putExtra(Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(send, "分享签到"));
				}
				finish();
			}
		});
	}
}
