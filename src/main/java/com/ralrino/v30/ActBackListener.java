/*
 * Back button for the act screen; it finishes the activity through BaseBackClickListener.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGActActivity;

/**
 * 活动页的返回
 */
public class ActBackListener extends BaseBackClickListener
{
	public ActBackListener(UGActActivity activity)
	{
		super(activity);
	}
}
