/*
 * Swaps the two description views of the detail page when the toggle changes. Checked shows the
 * second and hides the first, unchecked does the reverse, so exactly one of them is visible.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.ralrino.activity.UGDetailActivity;

/**
 * 简介的展开与收起
 */
public class ToggleListener implements CompoundButton.OnCheckedChangeListener
{
	private UGDetailActivity activity;

	public ToggleListener(UGDetailActivity activity, Activity context)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		UGDetailActivity.getDetailContent1View(activity).setVisibility(checked ? View.GONE : View.VISIBLE);
		UGDetailActivity.getDetailContent2View(activity).setVisibility(checked ? View.VISIBLE : View.GONE);
	}
}
