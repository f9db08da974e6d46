/*
 * Copies the text currently shown in the detail page's gift code view to the clipboard under the
 * label "gift", then shows a short toast.
 */
package com.ralrino.v30;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ralrino.activity.UGDetailActivity;

/**
 * 复制礼包码
 */
public class GiftCopyListener implements View.OnClickListener
{
	private UGDetailActivity activity;

	public GiftCopyListener(UGDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The view is read at click time, so this copies whatever code GiftGetListener last
		// displayed.
		cm.setPrimaryClip(ClipData.newPlainText("gift",
				UGDetailActivity.getGiftCodeView(activity).getText()));
		Toast.makeText(activity, "礼包码已复制", Toast.LENGTH_SHORT).show();
	}
}
