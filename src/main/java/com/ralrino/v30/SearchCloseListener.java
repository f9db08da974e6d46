/*
 * Hides a UGSearchView's result list on any click. Unlike SearchOutsideClickListener, it doesn't
 * call clearSearch first.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.view.UGSearchView;

/**
 * 点击联想列表外的遮罩：收起列表
 */
public class SearchCloseListener implements View.OnClickListener
{
	private UGSearchView view;

	public SearchCloseListener(UGSearchView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		view.hideResults();
	}
}
