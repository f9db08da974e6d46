/*
 * Shows today's recommended apps in inflated list rows with icon, title, and size plus category,
 * with the row's download button hidden. When constructed, it hands the activity states that
 * ResourceHelper resolves from the same ads, so page code can match them to list positions.
 */
package com.ralrino.v30;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrino.activity.UGTodayRecomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日推荐列表；把与应用一一对应的下载状态交给页面（全部下载用）
 */
public class TodayRecomAdapter extends BaseAdapter
{
	private UGTodayRecomActivity activity;
	private List<AdInfo> ads;

	public TodayRecomAdapter(UGTodayRecomActivity activity, List<AdInfo> ads, View.OnClickListener listener)
	{
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.ads = ads == null ? new ArrayList<AdInfo>() : ads;
		UGTodayRecomActivity.setAdStates(activity, ResourceHelper.getInstance().resolveTypes(this.ads));
	}

	@Override
	public int getCount()
	{
		return ads.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ads.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ResourceHelper h = UGTodayRecomActivity.getUiLoader(activity);
		if (view == null)
		{
			view = h.inflateLayout(activity, "ux_game_list_item");
			// Done only for newly inflated rows; recycled rows already have the button hidden.
			h.findView(activity, "ux_game_item_down", view).setVisibility(View.GONE);
		}
		AdInfo ad = ads.get(position);
		// The icon and title are set again on every call, because a recycled row still shows its
		// previous app.
		UGTodayRecomActivity.getImageLoader(activity).display(ad.getIconUrl(),
				(ImageView) h.findView(activity, "ux_game_item_icon", view), "Icon_logo");
		((TextView) h.findView(activity, "ux_game_item_title", view)).setText(ad.getTitle());
		((TextView) h.findView(activity, "ux_game_item_info", view)).setText(ad.getSize() + "  "
				+ ad.getCategory());
		return view;
	}
}
