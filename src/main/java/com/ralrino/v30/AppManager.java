/*
 * Download manager singleton that keeps one DownloadConf per ad id. init prepares the download
 * directory and a single daemon worker thread, and start queues a conf on that worker. The worker
 * streams the APK to a .part file, renames it when complete and posts install to the main thread.
 * Every status change goes through changed, which notifies the conf and all count observers on the
 * main thread. exit stops work and clears state until init is called again.
 */
package com.ralrino.v30;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载管理：每个应用一个 DownloadConf，逐个下载 APK 到 SDK 的下载目录，完成后发出安装意图。
 */
public class AppManager
{
	private static AppManager instance;

	/** 后台线程不挡住进程退出 */
	static final ThreadFactory DAEMON = new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}
	};

	/**
	 * This is the application context set by init and is null before init; isReady checks it
	 * together with executor.
	 */
	private Context context;
	private File downloadDir;
	private ExecutorService executor;
	/**
	 * Keyed by AdInfo id and read or written under this object's lock in the synchronized methods;
	 * download changes conf fields from the worker without the lock.
	 */
	private final Map<String, DownloadConf> downloadMap = new HashMap<String, DownloadConf>();
	/**
	 * Listener lists are iterated on the main thread in notifyCounts.
	 */
	private final List<UpdateListener> updateListeners = new ArrayList<UpdateListener>();
	private final List<DownloadCountObserver> observers = new ArrayList<DownloadCountObserver>();

	public static synchronized AppManager getInstance()
	{
		if (instance == null)
		{
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 准备下载目录和下载线程
	 */
	public synchronized void init(Context context, boolean refresh)
	{
		this.context = context.getApplicationContext();
		downloadDir = new File(this.context.getFilesDir(), "ug_download");
		downloadDir.mkdirs();
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor(DAEMON);
		}
		if (refresh)
		{
			// getDownloadMap returns a copy, so the loop never iterates the live map.
			for (DownloadConf conf : getDownloadMap().values())
			{
				checkInstalled(conf);
			}
		}
	}

	public boolean isReady()
	{
		return context != null && executor != null;
	}

	/**
	 * 应用的下载状态，第一次取时按已安装的版本和已下载的文件定出
	 */
	public synchronized DownloadConf getConf(AdInfo ad)
	{
		DownloadConf conf = downloadMap.get(ad.getId());
		if (conf == null)
		{
			conf = new DownloadConf(ad);
			conf.file = new File(downloadDir, FileUtil.toFileName(ad.getId()) + ".apk");
			// A finished file left on disk marks the conf 205 at 100 percent; checkInstalled may
			// then override this.
			if (conf.file.exists())
			{
				conf.status = 205;
				conf.progress = 100;
			}
			checkInstalled(conf);
			downloadMap.put(ad.getId(), conf);
		}
		return conf;
	}

	/**
	 * If the package is installed and the ad's numeric versionCode is higher, the status becomes
	 * 205 when the file exists and 204 otherwise; any other installed case becomes 206. For
	 * example, installed 3 with ad "5" and no file gives 204, and ad "abc" gives 206.
	 */
	private void checkInstalled(DownloadConf conf)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(conf.ad.getPackageName(), 0);
			boolean newer = StringUtils.isNumeric(conf.ad.getVersionCode())
					&& Integer.parseInt(conf.ad.getVersionCode()) > info.versionCode;
			// 201 and 202 are left untouched so that a queued or running download is not
			// overwritten.
			if (conf.status != 202 && conf.status != 201)
			{
				conf.status = newer ? (conf.file.exists() ? 205 : 204) : 206;
			}
		} catch (Exception e)
		{
			// getPackageInfo throws when the package is absent. Only an installed-type status (206
			// or 204) is reset to 200; 205, 203 and the rest stay.
			if (conf.status == 206 || conf.status == 204)
			{
				conf.status = 200;
			}
		}
	}

	/**
	 * 开始（或继续、升级）下载
	 */
	public synchronized void start(final DownloadConf conf)
	{
		// This does nothing before init, after exit, or when the conf is already queued (201) or
		// running (202).
		if (executor == null || conf.status == 201 || conf.status == 202)
		{
			return;
		}
		// Clearing paused and failed here lets a paused or failed conf restart from scratch.
		conf.paused = false;
		conf.failed = false;
		conf.status = 201;
		changed(conf);
		// With a single-thread executor, one download runs at a time and the others wait in 201.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				download(conf);
			}
		});
	}

	public synchronized void pause(DownloadConf conf)
	{
		// Only queued or running confs can be paused. The paused flag is what download checks; 203
		// is the visible state.
		if (conf.status == 201 || conf.status == 202)
		{
			conf.paused = true;
			conf.status = 203;
			changed(conf);
		}
	}

	/**
	 * This runs on the executor thread.
	 */
	private void download(final DownloadConf conf)
	{
		// A conf paused while still queued is skipped when its turn comes and keeps status 203.
		if (conf.paused)
		{
			return;
		}
		conf.status = 202;
		changed(conf);
		// Data goes to a .part file and is renamed only on success, so conf.file exists only when
		// complete; getConf relies on this to set 205.
		File part = new File(downloadDir, conf.file.getName() + ".part");
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(conf.ad.getApkUrl()).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			// getContentLength is -1 when the server omits the length; the total > 0 check then
			// skips all progress updates.
			int total = c.getContentLength();
			InputStream in = c.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int done = 0;
			for (int n; (n = in.read(buf)) > 0;)
			{
				// paused is checked once per 8192-byte buffer, so a pause or exit takes effect
				// within one read.
				if (conf.paused)
				{
					break;
				}
				out.write(buf, 0, n);
				done += n;
				// Progress is sent only when the whole percent changes. For example, total 200000
				// and done 8192 give 4, so there are at most about 100 notifications.
				if (total > 0 && done * 100 / total != conf.progress)
				{
					conf.progress = done * 100 / total;
					changed(conf);
				}
			}
			out.close();
			in.close();
			// A paused download discards its partial file and resets progress to 0. The status
			// stays 203, and the next start downloads from byte zero.
			if (conf.paused)
			{
				part.delete();
				conf.progress = 0;
				changed(conf);
				return;
			}
			part.renameTo(conf.file);
			conf.progress = 100;
			conf.status = 205;
			// Marking the ad here makes AdInfo.getDownloadState return 2 for it afterwards.
			conf.ad.set("downloadState", "2");
			changed(conf);
			// install is posted to the main looper rather than called from the worker.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					install(conf);
				}
			});
		} catch (Exception e)
		{
			part.delete();
			conf.failed = true;
			conf.progress = 0;
			conf.status = 203;
			changed(conf);
		}
	}

	/**
	 * 发出安装下载好的 APK 的意图
	 */
	public void install(DownloadConf conf)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(conf.file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		} catch (Exception e)
		{
			ResourceHelper.getInstance().log("@ralrino", "install " + e);
		}
	}

	/**
	 * 打开已安装的应用
	 */
	public void open(DownloadConf conf)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				conf.ad.getPackageName());
		if (intent != null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 状态变化：在主线程上通知这个应用的监听者和所有数量观察者
	 */
	void changed(final DownloadConf conf)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				conf.fire();
				notifyCounts();
			}
		});
	}

	/**
	 * The lists are copied first so that a callback can add or remove listeners without breaking
	 * the loop.
	 */
	private void notifyCounts()
	{
		for (DownloadCountObserver o : new ArrayList<DownloadCountObserver>(observers))
		{
			o.refreshDownloadCount();
		}
		for (UpdateListener l : new ArrayList<UpdateListener>(updateListeners))
		{
			l.refreshUpdateBadge();
		}
	}

	/**
	 * Returns a new list of confs whose status is a or b; passing the same value twice selects a
	 * single status.
	 */
	private synchronized List<DownloadConf> byStatus(int a, int b)
	{
		List<DownloadConf> list = new ArrayList<DownloadConf>();
		for (DownloadConf conf : downloadMap.values())
		{
			if (conf.status == a || conf.status == b)
			{
				list.add(conf);
			}
		}
		return list;
	}

	public List<DownloadConf> getDownloadingList() { return byStatus(202, 202); }
	public List<DownloadConf> getWaitingList() { return byStatus(201, 201); }
	public List<DownloadConf> getUpdateList() { return byStatus(204, 204); }
	public List<DownloadConf> getFinishedList() { return byStatus(205, 205); }

	/** 正在下载的（首页角标） */
	public List<DownloadConf> getNewList() { return getDownloadingList(); }

	/** 等待和暂停的（首页角标） */
	public List<DownloadConf> getPendingList() { return byStatus(201, 203); }

	/**
	 * All 203 confs minus those getFailedList returns, which leaves only user pauses.
	 */
	public List<DownloadConf> getPausedList()
	{
		List<DownloadConf> list = byStatus(203, 203);
		list.removeAll(getFailedList());
		return list;
	}

	public synchronized List<DownloadConf> getFailedList()
	{
		List<DownloadConf> list = new ArrayList<DownloadConf>();
		for (DownloadConf conf : downloadMap.values())
		{
			if (conf.status == 203 && conf.failed)
			{
				list.add(conf);
			}
		}
		return list;
	}

	/**
	 * The copy lets callers iterate without holding the lock while downloads change the live map.
	 */
	public synchronized Map<String, DownloadConf> getDownloadMap()
	{
		return new HashMap<String, DownloadConf>(downloadMap);
	}

	/**
	 * A listener or observer that is already registered is not added a second time.
	 */
	public void addListener(UpdateListener l) { if (!updateListeners.contains(l)) updateListeners.add(l); }
	public void removeListener(UpdateListener l) { updateListeners.remove(l); }
	public void addObserver(DownloadCountObserver o) { if (!observers.contains(o)) observers.add(o); }
	public void removeObserver(DownloadCountObserver o) { observers.remove(o); }
	public void unregister(DownloadCountObserver o) { removeObserver(o); }

	/**
	 * 退出 SDK：停止下载，清空状态和监听（可重复调用）
	 */
	public synchronized void exit(Context context)
	{
		for (DownloadConf conf : downloadMap.values())
		{
			conf.paused = true;
		}
		if (executor != null)
		{
			executor.shutdownNow();
			executor = null;
		}
		downloadMap.clear();
		DataRequester.forget();
		updateListeners.clear();
		observers.clear();
		StatsReporter.setState(context, "0");
	}
}
