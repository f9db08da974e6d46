/*
 * A RankingView that passes the given layout as both layout arguments and lists the given code.
 */
package com.ralrino.v30;

import android.app.Activity;

/**
 * 达人页的一页：与排行页相同，按编号（107、108）取列表
 */
public class DarenView extends RankingView
{
	public DarenView(Activity activity, String layout, String code)
	{
		super(activity, layout, layout, code);
	}
}
