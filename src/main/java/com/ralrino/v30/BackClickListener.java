package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页的返回
 */
public class BackClickListener extends BaseBackClickListener
{
	public BackClickListener(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
