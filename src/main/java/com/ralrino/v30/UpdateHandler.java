/*
 * Updates the home screen's download count badge on the main looper. Any what other than 0 hides
 * it, and nothing happens while the badge button is unavailable.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ralrino.activity.tab.UGMainActivity;

/**
 * 首页下载角标：what 0 显示 arg1，what 1 隐藏
 */
public class UpdateHandler extends Handler
{
	private UGMainActivity main;

	public UpdateHandler(UGMainActivity main)
	{
		super(Looper.getMainLooper());
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Button badge = UGMainActivity.getDownNumButton(main);
		if (badge == null)
		{
			return;
		}
		if (msg.what == 0)
		{
			// arg1 is shown as plain text, so a count of 0 shows "0" rather than hiding the badge.
			badge.setText(String.valueOf(msg.arg1));
			badge.setVisibility(View.VISIBLE);
		} else
		{
			badge.setVisibility(View.GONE);
		}
	}
}
