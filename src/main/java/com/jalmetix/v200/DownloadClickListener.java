/*
 * Drives one download button through its text labels, which are the state that decides what a tap
 * does. The constructor shows 打开 for entry state 2, 安装 for state 1 when the APK file exists, and
 * 下载 otherwise. A tap launches the app, installs, pauses a running download, or starts a download
 * on a worker thread that updates the progress bar. When the fetch ends, the UI thread either
 * installs or restores the label. Installing records an entry in CommentStore and starts the
 * system installer for a result. The running flag tells whether a fetch thread is active.
 */
package com.jalmetix.v200;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载按钮: 下载、暂停、继续、安装、打开。下载完成后记入CommentStore并启动安装，
 * 安装结果的请求码是记录的键加类型（"0"列表，"1"详情）。
 */
public class DownloadClickListener implements View.OnClickListener {
	private Activity activity;
	private JZADProgressBar bar;
	private CommentInfo info;
	private String type;
	private String action;
	private LinearLayout shareLayout;
	private LinearLayout cancelLayout;
	/**
	 * Set on the UI thread when a download starts and cleared when its thread reports back; while
	 * it is true, a tap pauses instead of starting a second download.
	 */
	private boolean running = false;

	public DownloadClickListener(Activity activity, JZADProgressBar bar, CommentInfo info, String type, String action,
			Object ref1, Object ref2, LinearLayout shareLayout, LinearLayout cancelLayout) {
		this.activity = activity;
		this.bar = bar;
		this.info = info;
		this.type = type;
		this.action = action;
		this.shareLayout = shareLayout;
		this.cancelLayout = cancelLayout;
		int state = new CommentStore(activity).getEntryState(info.getPackageName());
		bar.setText_label(state == 2 ? "打开" : state == 1 && apkFile(activity, info).exists() ? "安装" : "下载");
		// Starts with the share row shown and the cancel row hidden.
		showCancel(false);
	}

	/** 应用的安装包文件 */
	public static File apkFile(Activity activity, CommentInfo info) {
		// APKs live in jzad_apk under the app's private files directory, one per app id, e.g. id
		// 42 gives jzad_apk/42.apk; mkdirs creates the folder on first use.
		File dir = new File(activity.getFilesDir(), "jzad_apk");
		dir.mkdirs();
		return new File(dir, info.getAppId() + ".apk");
	}

	public void onClick(View v) {
		String label = bar.getText_label();
		// Labels are compared as exact text, so they must match what the constructor, download and
		// the result handler set.
		if (label.equals("打开")) {
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
			// A package with no launch intent gives null, and the tap does nothing.
			if (intent != null) {
				activity.startActivity(intent);
			}
		} else if (label.equals("安装")) {
			install();
		} else if (running) {
			// Pausing only sets the bar's flag; fetch sees it after its next read and stops.
			bar.setPause(true);
		} else {
			download();
		}
	}

	private void showCancel(boolean show) {
		if (shareLayout != null && cancelLayout != null) {
			shareLayout.setVisibility(show ? View.GONE : View.VISIBLE);
			cancelLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void download() {
		// running and the pause flag are reset before the thread starts, so an earlier pause does
		// not stop the new fetch at once.
		running = true;
		bar.setPause(false);
		bar.setShowPercent(true);
		bar.setText_label("暂停");
		showCancel(true);
		SessionInfo record = new SessionInfo();
		record.setAction(action);
		record.setAppIds(info.getAppId());
		List<SessionInfo> records = new ArrayList<SessionInfo>();
		records.add(record);
		// The download record is sent before fetching, whether or not the download later succeeds.
		new CommentSubmitter().saveRecords(activity, records);
		new Thread() {
			@Override
			public void run() {
				final boolean done = fetch();
				// The result touches views, so it is handled on the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						running = false;
						if (done) {
							bar.setProgress(100);
							showCancel(false);
							install();
						} else if (bar.getText_label().equals("暂停")) {
							// 暂停时可继续；取消（CancelOkListener）已把按钮改回"下载"
							bar.setText_label(bar.isPause() ? "继续" : "下载");
							showCancel(bar.isPause());
						}
					}
				});
			}
		}.start();
	}

	private boolean fetch() {
		// Runs on the worker thread and overwrites the app's APK file; it returns true only when
		// the stream reached its end without a pause or an error.
		File file = apkFile(activity, info);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getApkUrl()).openConnection();
			conn.setConnectTimeout(10000);
			// -1 when the server sends no length; progress is then not updated during the copy.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			int got = 0;
			while ((n = in.read(buf)) != -1) {
				// The check comes after each read, so up to one 4096-byte buffer is read but not
				// written once paused.
				if (bar.isPause()) {
					break;
				}
				out.write(buf, 0, n);
				got += n;
				if (length > 0) {
					// For example, 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25.
					bar.setProgress(got * 100 / length);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// n is -1 only when the loop ended at end of stream; a pause breaks out with n still
			// positive.
			if (n == -1) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Paused, failed or partial downloads delete the file, so the next start begins from zero
		// and the constructor will not offer 安装.
		file.delete();
		return false;
	}

	/**
	 * 记入下载记录，启动系统安装
	 */
	private void install() {
		// Each install adds a fresh entry that replaces the package's old one, so the key differs
		// every time.
		int key = new CommentStore(activity).addEntry(info);
		bar.setText_label("安装");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile(activity, info)), "application/vnd.android.package-archive");
		// The request code is the entry key with the type appended, e.g. key 7 and type "1" give
		// 71; the last digit is the type and the rest is the key for getEntryIds.
		activity.startActivityForResult(intent, Integer.parseInt(key + type));
	}
}
