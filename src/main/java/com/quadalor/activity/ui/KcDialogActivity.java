/*
 * Shows a dialog-styled screen whose title, body and button text come from intent extras, or from
 * fixed string resources when CALLDIALOG is true. The single button opens the messagelink extra
 * when one is present and always finishes the screen.
 */
package com.quadalor.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.util.AppNavigator;

/**
 * 对话框样式的提示页：CALLDIALOG 时提示安全软件可能拦截回拨，否则显示 messagetitle/messagebody，
 * 按钮打开 messagelink
 */
public class KcDialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_dialog_activity);
		final Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.dialog_title);
		TextView body = (TextView) findViewById(R.id.dialog_body);
		Button button = (Button) findViewById(R.id.dialog_button);
		if (intent.getBooleanExtra("CALLDIALOG", false)) {
			title.setText(R.string.call_dialog_title);
			body.setText(R.string.call_dialog_safe);
		} else {
			title.setText(intent.getStringExtra("messagetitle"));
			body.setText(intent.getStringExtra("messagebody"));
			// Without messagebuttontext, the button keeps the text set in the layout.
			if (intent.getStringExtra("messagebuttontext") != null) {
				button.setText(intent.getStringExtra("messagebuttontext"));
			}
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is read from the launching intent at click time. A null or empty link
				// just closes the screen, and a link is followed in the CALLDIALOG case too.
				String link = intent.getStringExtra("messagelink");
				if (link != null && link.length() > 0) {
					AppNavigator.openLink(link, KcDialogActivity.this);
				}
				finish();
			}
		});
	}
}
