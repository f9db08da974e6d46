/*
 * A SpecialDataThread bound to UGSpeicalActivity that adds no behavior of its own beyond the
 * constructor.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 重新取专题
 */
public class SpecialRefreshThread extends SpecialDataThread
{
	public SpecialRefreshThread(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
