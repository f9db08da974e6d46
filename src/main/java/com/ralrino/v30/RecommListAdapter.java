/*
 * Result adapter with the fixed code "301" that also registers itself as the item click listener
 * of the activity's list view when it is constructed.
 */
package com.ralrino.v30;

import com.ralrino.activity.tab.UGRecommActivity;

import java.util.List;

/**
 * 推荐页的应用列表
 */
public class RecommListAdapter extends ResultAdapter
{
	public RecommListAdapter(UGRecommActivity activity, List<AdInfo> items, List<String> ids,
			ImageLoader loader)
	{
		super(activity, "301", items, ids, loader);
		UGRecommActivity.getListView(activity).setOnItemClickListener(this);
	}
}
