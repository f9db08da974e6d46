/*
 * On a tap outside the search box, calls clearSearch and then hideResults on the activity's search
 * view; SearchCloseListener does only the second step. The view is looked up on each click rather
 * than cached.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGSearchActivity;

/**
 * 点击搜索框以外：收起键盘和联想列表
 */
public class SearchOutsideClickListener implements View.OnClickListener
{
	private UGSearchActivity activity;

	public SearchOutsideClickListener(UGSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UGSearchActivity.getSearchView(activity).clearSearch();
		UGSearchActivity.getSearchView(activity).hideResults();
	}
}
