/*
 * Binds a list of AdInfo rows to a recycled list-item layout and wires up each row's download
 * button and the row click. getView finds views by resource name through ResourceHelper and fills
 * in the icon, title, size and category. It then rebinds the UGDownStateButton to the DownloadConf
 * that AppManager holds for the ad, after detaching the button from the conf it showed before. One
 * adapter instance acts as the click listener for every row's button and as the list's item click
 * listener. Items live in a private copy that update, addData and clear change; none of them calls
 * notifyDataSetChanged, so callers must.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrino.view.UGDownStateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表：图标、名称、大小与分类、下载按钮（按 DownloadConf 的状态显示）；点击一项打开详情
 */
public class ResultAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	protected Activity activity;
	private String clickType;
	protected List items;
	private ImageLoader loader;
	private HistoryManager sender;

	/**
	 * @param aux 与 items 对应的 DownloadConf 或 id 列表；状态总是从 AppManager 取，两者一致
	 */
	public ResultAdapter(Activity activity, String clickType, List items, List aux, ImageLoader loader)
	{
		this.activity = activity;
		this.clickType = clickType;
		// Copies the list, so later changes to the caller's list don't change the rows.
		this.items = new ArrayList(items);
		this.loader = loader;
		this.sender = new HistoryManager(activity);
	}

	/** 追加一页 */
	public void update(List items, List aux)
	{
		// Appends rather than replaces, so pages build up in the order they are delivered.
		this.items.addAll(items);
	}

	public void addData(List items, List aux)
	{
		update(items, aux);
	}

	public void clear()
	{
		items.clear();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ResourceHelper h = ResourceHelper.getInstance();
		if (view == null)
		{
			view = h.inflateLayout(activity, "ux_game_list_item");
		}
		// Every item must be an AdInfo; any other type throws ClassCastException here.
		AdInfo ad = (AdInfo) items.get(position);
		loader.display(ad.getIconUrl(), (ImageView) h.findView(activity, "ux_game_item_icon", view),
				"Icon_logo");
		((TextView) h.findView(activity, "ux_game_item_title", view)).setText(ad.getTitle());
		((TextView) h.findView(activity, "ux_game_item_info", view)).setText(ad.getSize() + "  "
				+ ad.getCategory());
		UGDownStateButton button = (UGDownStateButton) h.findView(activity, "ux_game_item_down",
				view);
		// A recycled row's button may still be registered with the conf of the ad it showed
		// before; removing it first stops updates from that old conf reaching this row.
		if (button.getConf() != null)
		{
			button.getConf().removeListener(button);
		}
		button.setAd(ad);
		button.setClicktype(clickType);
		button.setConf(AppManager.getInstance().getConf(ad));
		button.setOnClickListener(this);
		return view;
	}

	/**
	 * 下载按钮：按状态下载、暂停、安装或打开
	 */
	@Override
	public void onClick(View v)
	{
		UGDownStateButton button = (UGDownStateButton) v;
		// The click is reported through HistoryManager only when the conf status is 200; handle
		// then acts on the conf whatever its status.
		if (button.getConf().status == 200)
		{
			sender.sendClick(clickType, button.getAd().getId());
		}
		button.getConf().handle(activity);
	}

	/**
	 * 点击一项：打开它的详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Reads through the AdapterView rather than items, so positions account for any header
		// rows; rows that don't yield an AdInfo are ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AdInfo)
		{
			ResourceHelper.getInstance().openDetail(activity, (AdInfo) item, clickType);
		}
	}
}
