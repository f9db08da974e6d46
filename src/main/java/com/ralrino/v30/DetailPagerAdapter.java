/*
 * A NavPagerAdapter over the given page views, with null passed as its first constructor argument.
 */
package com.ralrino.v30;

import java.util.List;

/**
 * 详情页的分页（详情、活动礼包、评论、热门）
 */
public class DetailPagerAdapter extends NavPagerAdapter
{
	public DetailPagerAdapter(List views)
	{
		super(null, views);
	}
}
