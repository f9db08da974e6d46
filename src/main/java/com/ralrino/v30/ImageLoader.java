/*
 * Loads images off the main thread on a two-thread pool. It checks a static memory map shared by
 * all instances first, then a file in the image directory named after the url, and only then the
 * network. display sets a placeholder at once and records which url each ImageView now expects. A
 * bitmap that arrives on the main thread is applied only if that view still expects the same url.
 */
package com.ralrino.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步取图：内存缓存、文件缓存（图片目录），取到后放进仍在等这张图的 ImageView。
 */
public class ImageLoader
{
	private static final Map<String, Bitmap> memory = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Weak keys let an ImageView that is no longer referenced drop out of this map on its own.
	 */
	private final Map<ImageView, String> waiting = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(2,
			AppManager.DAEMON);
	private final Handler main = new Handler(Looper.getMainLooper());
	private Context context;

	public ImageLoader(Context context)
	{
		this.context = context;
	}

	static void clearMemory()
	{
		memory.clear();
	}

	private int placeholder(String type)
	{
		// Icon_bigImg and Icon_userMax each get their own placeholder; any other type gets the
		// default icon.
		String name = "Icon_bigImg".equals(type) ? "ux_game_icon_bigimg"
				: "Icon_userMax".equals(type) ? "ux_game_photo_detail" : "ux_game_icon";
		return ResourceHelper.getInstance().getDrawableId(context, name);
	}

	/**
	 * 先放占位图，取到后换成 url 的图片
	 */
	public void display(final String url, final ImageView view, String type)
	{
		view.setImageResource(placeholder(type));
		// An empty url leaves only the placeholder and starts no load.
		if (!StringUtils.isNotEmpty(url))
		{
			return;
		}
		// Replaces any earlier url for this view, so a slower earlier load finishes without
		// changing it.
		waiting.put(view, url);
		loadBitmap(url, type, new IconLoadCallback(null, null)
		{
			@Override
			public void onLoaded(String u, Bitmap bitmap)
			{
				if (u.equals(waiting.get(view)))
				{
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	public void loadImage(String url, ImageView view, String type)
	{
		display(url, view, type);
	}

	/**
	 * 已缓存就直接返回；否则返回 null，取到后在主线程回调
	 */
	public Bitmap loadBitmap(final String url, String type, final IconLoadCallback callback)
	{
		Bitmap cached = memory.get(url);
		if (cached != null)
		{
			// A memory hit calls back synchronously on the calling thread and also returns the
			// bitmap.
			callback.onLoaded(url, cached);
			return cached;
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = fetch(url);
				// A failed download or decode caches nothing and never calls back, so the view
				// keeps its placeholder.
				if (bitmap != null)
				{
					memory.put(url, bitmap);
					main.post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onLoaded(url, bitmap);
						}
					});
				}
			}
		});
		return null;
	}

	private Bitmap fetch(String url)
	{
		try
		{
			// Example: the url a/b:c.png is stored as a_b_c.png, so a later load finds it on disk
			// and skips the network.
			File file = new File(ResourceHelper.getInstance().getImageDir(), FileUtil.toFileName(url));
			if (!file.exists())
			{
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
				{
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e)
		{
			ResourceHelper.getInstance().log("@ralrino", "image " + url + " " + e);
			return null;
		}
	}

	/**
	 * 清掉等待中的图片
	 */
	public void clearCache()
	{
		// Forgets which url each view expects, so loads still in flight change nothing when they
		// finish; the memory and file caches stay.
		waiting.clear();
	}

	public void clear()
	{
		clearCache();
	}

	public void cancelAll()
	{
		clearCache();
	}
}
