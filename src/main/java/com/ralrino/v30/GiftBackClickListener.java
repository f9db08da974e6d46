/*
 * BaseBackClickListener bound to a UGGiftActivity; all behaviour is inherited.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGGiftActivity;

/**
 * 礼包页的返回
 */
public class GiftBackClickListener extends BaseBackClickListener
{
	public GiftBackClickListener(UGGiftActivity activity)
	{
		super(activity);
	}
}
