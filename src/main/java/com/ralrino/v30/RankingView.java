/*
 * Builds a list page from a layout and fills it page by page with apps for its code. It loads the
 * next page when the list is scrolled to its end while fewer items are shown than the server's
 * total. Each page is fetched on a new thread, and show applies the result through a main-looper
 * handler. Subclasses may override fetch to change the request.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 按编号（103-108）从服务器取应用列表的一页，滚到底部时取下一页
 */
public class RankingView extends NavPage implements AbsListView.OnScrollListener
{
	private String code;
	private View view;
	private ListView listView;
	private TextView infoView;
	private ResultAdapter adapter;
	private DataRequester requester;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * page is the last page shown, 0 before any success; total is the server count, 0 until a
	 * numeric one arrives, so no scroll load happens before the first success.
	 */
	private int page = 0;
	private int total = 0;
	private boolean loading = false;

	/**
	 * @param layout 页面布局
	 * @param layout2 列表为空时仍用的布局
	 */
	public RankingView(Activity activity, String layout, String layout2, String code)
	{
		this.code = code;
		requester = new DataRequester(activity);
		ResourceHelper h = ResourceHelper.getInstance();
		view = h.inflateLayout(activity, layout);
		listView = (ListView) h.findView(activity, "ux_game_online_list", view);
		infoView = (TextView) h.findView(activity, "ux_game_online_info", view);
		adapter = new ResultAdapter(activity, code, new ArrayList(), null, new ImageLoader(activity));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public void load()
	{
		loaded = true;
		infoView.setText("最新数据加载中. . .");
		infoView.setVisibility(View.VISIBLE);
		loadPage();
	}

	private void loadPage()
	{
		loading = true;
		// next is captured now and page advances only in show on success, so a failed page is
		// requested again; e.g. if page 3 fails, page stays 2 and the next scroll retries 3.
		final int next = page + 1;
		new Thread()
		{
			@Override
			public void run()
			{
				final SearchResponse r = fetch(requester, code, next);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						show(r, next);
					}
				});
			}
		}.start();
	}

	/** 取第 page 页 */
	protected SearchResponse fetch(DataRequester requester, String code, int page)
	{
		return requester.getList(code, page);
	}

	private void show(SearchResponse r, int next)
	{
		loading = false;
		if (r == null || !"100".equals(r.getCode()))
		{
			// The error text appears only while nothing has loaded yet; later failures leave the
			// list as it is and show nothing.
			if (page == 0)
			{
				infoView.setText(r != null && ("101001".equals(r.getCode()) || "201001".equals(r.getCode()))
						? "服务器网络繁忙,请稍后再试" : "当前加载不给力,请稍后再试");
			}
			return;
		}
		page = next;
		if (StringUtils.isNumeric(r.getTotalCount()))
		{
			total = Integer.parseInt(r.getTotalCount());
		}
		infoView.setVisibility(View.GONE);
		adapter.addData(r.getAdList(), null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count)
	{
		// Needs a non-empty list scrolled to its last row, no request in flight, and fewer adapter
		// items than total; e.g. 20 of 45 loads more, while 45 of 45 does not.
		if (loaded && !loading && count > 0 && first + visible >= count && adapter.getCount() < total)
		{
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state)
	{
	}

	@Override
	public void resume()
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public View getView()
	{
		return view;
	}
}
