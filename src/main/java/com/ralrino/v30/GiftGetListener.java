/*
 * Requests a gift code for the detail page's current app on a new thread, then posts the result to
 * the main thread. There, show either toasts a failure or fills in the code and count views and
 * swaps the get button for the copy button.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ralrino.activity.UGDetailActivity;

/**
 * 领取礼包码：向服务器要一个码，显示码和剩余数量
 */
public class GiftGetListener implements View.OnClickListener
{
	private UGDetailActivity activity;
	private AdInfo gift;

	public GiftGetListener(UGDetailActivity activity, AdInfo gift)
	{
		this.activity = activity;
		this.gift = gift;
	}

	@Override
	public void onClick(View v)
	{
		// The handler is bound to the main looper, so show touches views on the UI thread even
		// though the request runs elsewhere.
		final Handler handler = new Handler(Looper.getMainLooper());
		final String appId = UGDetailActivity.getAppInfo(activity).getId();
		new Thread()
		{
			@Override
			public void run()
			{
				final AdInfo got = new DataRequester(activity).getGiftCode(appId);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						show(got);
					}
				});
			}
		}.start();
	}

	private void show(AdInfo got)
	{
		// A null reply and a reply without a gift code take the same failure path.
		if (got == null || !StringUtils.isNotEmpty(got.getGiftCode()))
		{
			Toast.makeText(activity, "礼包已领完或网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		// Also stores the code on the gift object this listener was built with, in addition to
		// showing it.
		gift.set("giftCode", got.getGiftCode());
		UGDetailActivity.getGiftCodeView(activity).setText(got.getGiftCode());
		UGDetailActivity.getGiftNumView(activity).setText(got.getGiftNum());
		UGDetailActivity.getGiftCodeLayout(activity).setVisibility(View.VISIBLE);
		UGDetailActivity.getGiftTimeLayout(activity).setVisibility(View.INVISIBLE);
		UGDetailActivity.getGetCodeButton(activity).setVisibility(View.GONE);
		UGDetailActivity.getCopyCodeButton(activity).setVisibility(View.VISIBLE);
	}
}
