/*
 * Downloads an update package on a background thread into the app's files directory. Back on the
 * main thread, it either shows a failure toast or opens the system installer view on the
 * downloaded file. download returns null for every kind of failure, so the main-thread step needs
 * only one check. The application context is kept so the work can outlive the activity that
 * started it.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开系统安装界面
 */
public class KcUpdateAPK {
	private final Context mContext;

	public KcUpdateAPK(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 在后台线程下载url所指的安装包
	 */
	public void DowndloadThread(final String url) {
		new Thread(new Runnable() {
			public void run() {
				final File apk = download(url);
				// The toast and startActivity are posted to the main looper because the download
				// finishes on a worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (apk == null) {
							Toast.makeText(mContext, "下载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						// NEW_TASK is needed because the activity is started from the application
						// context, not from an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
		}).start();
	}

	/** 下载到程序目录下的kc_upgrade.apk，失败时返回null */
	private File download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			// Any status other than 200, including a redirect, returns null before the output file
			// is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File apk = new File(mContext.getFilesDir(), "kc_upgrade.apk");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			CustomLog.i("KcUpdateAPK", url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
