package com.ralrino.v30;

import com.ralrino.activity.UGGiftActivity;

/**
 * 礼包页的返回
 */
public class GaugeInfoView extends BaseBackClickListener
{
	public GaugeInfoView(UGGiftActivity activity)
	{
		super(activity);
	}
}
