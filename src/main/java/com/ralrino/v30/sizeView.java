package com.ralrino.v30;

import android.app.Activity;

/**
 * 达人页的一页：与排行页相同，按编号（107、108）取列表
 */
public class sizeView extends RankingView
{
	public sizeView(Activity activity, String layout, String code)
	{
		super(activity, layout, layout, code);
	}
}
