/*
 * A RankingView that fetches its pages through getGifts instead of the list request and starts
 * loading from its constructor. getContentView and release just forward to getView and destroy.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;

/**
 * 礼包页：按编号（礼包的编号，与排行的编号无关）取有礼包的应用，点击一项到它的详情领取
 */
public class GiftListView extends RankingView
{
	public GiftListView(Activity activity, String layout, String code)
	{
		super(activity, layout, layout, code);
		load();
	}

	@Override
	protected SearchResponse fetch(DataRequester requester, String code, int page)
	{
		return requester.getGifts(code, page);
	}

	public View getContentView()
	{
		return getView();
	}

	public void release()
	{
		destroy();
	}
}
