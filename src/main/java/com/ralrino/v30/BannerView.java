/*
 * Fetches banners on a background thread using the launch mode in force at construction. The first
 * result is added to parent on the main thread as a clickable image, and a click records the event
 * and opens the banner's link in UGWapActivity.
 */
package com.ralrino.v30;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrino.activity.UGWapActivity;

import java.util.List;

/**
 * 从服务器取一条 Banner（按 AdConfig.launchMode）放进 parent，点击打开它指向的页面
 */
public class BannerView implements View.OnClickListener
{
	private Activity activity;
	private ViewGroup parent;
	private AdInfo banner;

	public BannerView(final Activity activity, ViewGroup parent)
	{
		this.activity = activity;
		this.parent = parent;
		// The launch mode is read once, so changing AdConfig.launchMode later does not affect this
		// fetch.
		final int type = AdConfig.launchMode;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				// The network fetch runs off the UI thread; the result is posted back through the
				// main-looper handler.
				final List<AdInfo> list = new DataRequester(activity).getBanners(type);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// A null or empty list, or a finishing activity, adds nothing; only the
						// first banner is ever shown.
						if (list != null && list.size() > 0 && !activity.isFinishing())
						{
							show(list.get(0));
						}
					}
				});
			}
		}.start();
	}

	private void show(AdInfo ad)
	{
		// banner is set before the click listener is attached, so onClick never sees it null.
		banner = ad;
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setContentDescription(ad.getTitle());
		new ImageLoader(activity).display(ad.getImageUrl(), image, "Icon_bigImg");
		image.setOnClickListener(this);
		// The height is 75 scaled through ResourceHelper, and the width fills the parent.
		parent.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ResourceHelper.getInstance().getScaledSize(activity, 75)));
	}

	@Override
	public void onClick(View v)
	{
		open(activity, banner);
	}

	/**
	 * 打开 Banner 指向的页面（link）
	 */
	static void open(Activity activity, AdInfo ad)
	{
		// The click is recorded before the link check, so a banner with an empty link is counted
		// but opens nothing.
		new HistoryManager(activity).sendClick("banner", ad.getId());
		if (StringUtils.isNotEmpty(ad.getLink()))
		{
			Intent intent = new Intent(activity, UGWapActivity.class);
			// A link starting with "http" (which includes https) is used as-is; otherwise it is
			// appended to the server URL. For example, "act/1.html" becomes getServer() +
			// "act/1.html".
			String link = ad.getLink().startsWith("http") ? ad.getLink() : AdConfig.getServer(activity)
					+ ad.getLink();
			intent.putExtra("waplink", link);
			intent.putExtra("waptitle", ad.getTitle());
			activity.startActivity(intent);
		}
	}
}
