/*
 * Handles item clicks for an ImageGridAdapter. In bigimgOFdetailClick mode the hosting activity is
 * finished; in any other mode ResourceHelper.showBigImages opens the adapter's image list at the
 * tapped position.
 */
package com.ralrino.v30;

import android.view.View;
import android.widget.AdapterView;

/**
 * 截图点击：格子里的打开全屏大图，全屏里的关闭大图
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	private ImageGridAdapter adapter;

	public GalleryItemClickListener(ImageGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if ("bigimgOFdetailClick".equals(adapter.getMode()))
		{
			adapter.getActivity().finish();
		} else
		{
			ResourceHelper.getInstance().showBigImages(adapter.getActivity(), position,
					adapter.getImages());
		}
	}
}
