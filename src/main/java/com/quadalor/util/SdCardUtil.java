/*
 * Downloads a file on a background thread into an app-specific download folder and can then open
 * the package installer on it. downloadApk starts the thread; download streams into a ".part" file
 * and renames it to the final name only after the whole body was read, so a file under the final
 * name is never half-written.
 */
package com.quadalor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadalor.base.CustomLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载应用：APK存到SD卡上的应用目录(没有SD卡时存到缓存目录)
 */
public class SdCardUtil {
	private final Context context;

	public SdCardUtil(Context context) {
		this.context = context;
	}

	/** APK的保存目录 */
	public File getDownloadDir() {
		// getExternalFilesDir returns null when external storage is not available, and the
		// internal cache folder is used instead; mkdirs does nothing if the folder already exists.
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getCacheDir(), "download");
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 在后台下载APK，完成后needStart时打开安装界面
	 */
	public void downloadApk(final String url, final boolean needStart) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread because download blocks on network I/O; the installer
				// opens only when a file came back.
				File apk = download(url);
				if (apk != null && needStart) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}).start();
	}

	/** 下载到下载目录，失败时返回null */
	File download(String url) {
		// The file name is the last path segment of the URL, e.g. ".../app/kc.apk" is saved as
		// kc.apk; any query text stays in the name.
		File apk = new File(getDownloadDir(), url.substring(url.lastIndexOf('/') + 1));
		File part = new File(apk.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect wait is limited, to 10 seconds; reads use the connection's default
			// timeout.
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			// The loop ends at end of stream, when read returns -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			// If the rename fails, null is returned and the .part file stays; on any exception the
			// partial file is deleted.
			return part.renameTo(apk) ? apk : null;
		} catch (Exception e) {
			CustomLog.i("SdCardUtil", "download failed: " + url + " " + e);
			part.delete();
			return null;
		}
	}
}
