/*
 * Pager adapter for acts that pairs each view with its act by index. It loads the act image into
 * the view and opens the act's link on click.
 */
package com.ralrino.v30;

import android.view.View;

import com.ralrino.activity.UGActActivity;

import java.util.List;

/**
 * 活动翻页：每页一张活动图，点击打开活动页面
 */
public class ActPagerAdapter extends NavPagerAdapter implements View.OnClickListener
{
	private UGActActivity activity;

	public ActPagerAdapter(UGActActivity context, UGActActivity activity, List acts, List views)
	{
		super(context, views);
		this.activity = activity;
		// acts and views are matched by index, so acts needs at least views.size() entries and
		// each view must be an ImageView.
		for (int i = 0; i < views.size(); i++)
		{
			((View) views.get(i)).setTag(acts.get(i));
			((View) views.get(i)).setOnClickListener(this);
			UGActActivity.getImageLoader(activity).display(((AdInfo) acts.get(i)).getImageUrl(),
					(android.widget.ImageView) views.get(i), "Icon_bigImg");
		}
	}

	@Override
	public void onClick(View v)
	{
		// The click is recorded with code "302" and the act id before the page opens.
		UGActActivity.getActivityHelper(activity).sendClick("302", ((AdInfo) v.getTag()).getId());
		// The tag set in the constructor carries the act, so a single listener serves every page.
		BannerView.open(activity, (AdInfo) v.getTag());
	}
}
