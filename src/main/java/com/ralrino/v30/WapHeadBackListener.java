/*
 * Inherits all back behavior from WapBackListener; only the constructor is declared.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGWapActivity;

/**
 * wap 页头部的返回，同 WapBackListener
 */
public class WapHeadBackListener extends WapBackListener
{
	public WapHeadBackListener(UGWapActivity activity)
	{
		super(activity);
	}
}
