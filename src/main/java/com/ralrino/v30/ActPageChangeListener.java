/*
 * Updates the act page counter and title when the pager settles on a page.
 */
package com.ralrino.v30;

import com.ralrino.activity.UGActActivity;

/**
 * 活动翻页：显示“第几/共几”和活动标题
 */
public class ActPageChangeListener extends PageChangeListener
{
	private UGActActivity activity;

	public ActPageChangeListener(UGActActivity context, UGActActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		java.util.List acts = UGActActivity.getActivityList(activity);
		// The position is zero-based, so with 5 acts page 0 shows "1/5" and page 4 shows "5/5".
		UGActActivity.getPageInfo(activity).setText((position + 1) + "/" + acts.size());
		// The act list must hold AdInfo items and have at least position+1 entries.
		UGActActivity.getTitleView(activity).setText(((AdInfo) acts.get(position)).getTitle());
	}
}
