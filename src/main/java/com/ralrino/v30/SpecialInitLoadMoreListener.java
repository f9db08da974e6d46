/*
 * Behaves exactly as SpecialLoadMoreListener; it only declares its own constructor.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGSpeicalActivity;

/**
 * 专题页的“查看更多”（首次设置的那个）
 */
public class SpecialInitLoadMoreListener extends SpecialLoadMoreListener
{
	public SpecialInitLoadMoreListener(UGSpeicalActivity activity)
	{
		super(activity);
	}
}
