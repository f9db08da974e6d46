/*
 * Adds nothing to BaseBackClickListener beyond taking a UGSpeicalActivity in its constructor.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页的返回
 */
public class SpecialBackClickListener extends BaseBackClickListener
{
	public SpecialBackClickListener(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
