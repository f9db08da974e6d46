/*
 * Loads images in three tiers: a static in-memory map of soft references keyed by URL, a file
 * cache under the app cache directory, and the network. loadDrawable returns a cached drawable at
 * once. Otherwise it returns null, and a new thread reads the file or downloads it, stores the
 * result in memory and posts the callback to the main thread. init sets the cache directory; fetch
 * calls it itself if it has not run yet.
 */
package com.jalmetix.v200;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载: 先查内存，再查本地缓存文件，都没有时在后台下载，下载好后回调。
 */
public class ImageLoader {
	/**
	 * 图片加载好后在主线程回调
	 */
	public interface ImageCallback {
		void imageLoaded(Drawable drawable, String imageUrl);
	}

	private static File cacheDir;
	/**
	 * Shared by all instances; soft references let the collector free drawables under memory
	 * pressure, after which they are decoded from disk again.
	 */
	private static Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 初始化缓存目录（JZADBase.initLoadImage调用）
	 */
	public static void init(Context context) {
		cacheDir = new File(context.getCacheDir(), "jzad_images");
		cacheDir.mkdirs();
	}

	public static void clearMemory() {
		imageCache.clear();
	}

	/**
	 * 返回已缓存的图片；没有时返回null，后台加载后回调
	 */
	public Drawable loadDrawable(final Context context, final String imageUrl, final String cacheKey,
			final ImageCallback callback) {
		// Null or empty URLs return null without starting a thread or calling back.
		if (!StringUtils.isNotEmpty(imageUrl)) {
			return null;
		}
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		// The handler is bound to the main looper, so the callback runs on the main thread
		// whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Every memory miss starts its own thread; two requests for the same URL before either
		// finishes both fetch it.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetch(context, imageUrl, cacheKey);
				// On failure no callback is made, so the caller keeps whatever placeholder it set.
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					handler.post(new Runnable() {
						public void run() {
							if (callback != null) {
								callback.imageLoaded(drawable, imageUrl);
							}
						}
					});
				}
			}
		}.start();
		return null;
	}

	private Drawable fetch(Context context, String imageUrl, String cacheKey) {
		try {
			if (cacheDir == null) {
				init(context);
			}
			// Images are grouped into a subfolder per cacheKey; a null key uses the cache root.
			File dir = new File(cacheDir, cacheKey == null ? "" : cacheKey);
			dir.mkdirs();
			// The file name is the URL's hashCode in hex, e.g. a hash of 255 gives "ff".
			File file = new File(dir, Integer.toHexString(imageUrl.hashCode()));
			// An existing file is decoded directly with no network access.
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
				conn.setConnectTimeout(10000);
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that does not decode as an image gives null.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
