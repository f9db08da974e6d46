/*
 * Shows a detail screen built from the application's primary info object and keeps the download
 * item on it in step with installs and pauses. onCreate either bails out when restored with the
 * "HomeExit" flag in display mode "0" or empty, or joins the CApplication activity stack, builds
 * JZADDetail and schedules a view-record task. onActivityResult decodes the request code to look
 * up an app record in CommentStore and relabel the item's progress bar. onStop copies a paused,
 * unfinished item into the shared CommentConfig.pausedDownloads map.
 */
package com.jalmetix.webshop.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.jalmetix.common.CApplication;
import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.v200.CommentConfig;
import com.jalmetix.v200.CommentDb;
import com.jalmetix.v200.ResourceHelper;
import com.jalmetix.v200.CommentInfo;
import com.jalmetix.v200.DownloadItem;
import com.jalmetix.v200.CommentStore;
import com.jalmetix.v200.DetailViewRecordTask;
import com.jalmetix.v200.ShareRecordThread;
import com.jalmetix.webshop.component.JZADDetail;

import java.util.List;

public class JZADDetailActivity extends BaseActivity {
	private JZADDetail detailView;
	private CommentInfo adInfo;
	private Handler handler;

	private CommentDb commentDb = new CommentDb();
	/**
	 * Used both to resolve animation resource IDs by name and to query installed packages.
	 */
	private ResourceHelper installChecker = new ResourceHelper();

	public JZADDetailActivity() {
		handler = new Handler();
	}

	/**
	 * 返回该界面的广告信息
	 */
	public static CommentInfo getAdInfo(JZADDetailActivity activity) {
		// Returns null when onCreate took the early-exit path or has not run yet.
		return activity.adInfo;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		boolean keepOpen = true;

		if (bundle != null) {
			if (bundle.getBoolean("HomeExit")) {
				if (CommentConfig.displayMode.equals("0")
						|| CommentConfig.displayMode
								.equals("")) {
					CApplication.getInstance().popActivity();
					CApplication.getInstance().clearAll();
					this.finish();
					// Skips all setup below, so detailView and adInfo stay null for this instance.
					keepOpen = false;
				}
			}
		}
		if (keepOpen) {
			CApplication.getInstance().addActivity(this);
			int activity_fade = installChecker.getAnimResId(this,
					"jzad_30_2_activity_fade");
			int activity_hold = installChecker.getAnimResId(this,
					"jzad_30_2_activity_hold");
			overridePendingTransition(activity_fade, activity_hold);

			adInfo = CApplication.getInstance().getPrimaryInfo();
			detailView = new JZADDetail(this, adInfo);
			setContentView(detailView);
			// The view record is sent 500 ms after the content view is set.
			handler.postDelayed(new DetailViewRecordTask(this), 500);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CApplication.getInstance().removeActivity(this);
		if (CommentConfig.closeListener != null) {
			CommentConfig.closeListener.onClose();
		}
		this.finish();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the first back press pops this activity from the application stack and reaches
		// super; repeats and every other key are reported as handled without being passed on.
		if ((event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			CApplication.getInstance().popActivity();
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:
			new ShareRecordThread(this).start();
			break;
		default:

			// Request codes other than 0 carry a key plus a trailing one-digit flag: 1231 gives
			// entry "123" and flag "1", while a single-digit code such as 5 gives an empty entry
			// and flag "5", which matches nothing below.
			String code = requestCode + "";
			CommentStore store = new CommentStore(this);
			StringBuffer buffer = new StringBuffer("");
			String entry = "";
			String flag = "";

			if (code != null && code.length() > 0) {
				entry = code.substring(0, code.length() - 1);
				flag = code.substring(code.length() - 1,
						code.length());
			}
			if (flag.equals("1")) {
				List list = store.getAppInfo(entry);
				// Two elements give the entry from element 0, one element also sets it from
				// element 0 via the next check, and null or any other size leaves the entry empty.
				if (list != null && list.size() == 2) {
					entry = (String) list.get(0);
					buffer.append((String) list.get(1));
				} else {
					entry = "";
				}
				if (list != null && list.size() == 1) {
					entry = (String) list.get(0);
				}
				// 查询安装是否成功
				if (installChecker.getInstalledPackages(this).indexOf(entry) != -1) {
					// 数据库修改状态 打开
					store.updateState(entry, 2);
					DownloadItem item = detailView.getAppItem();
					if (item != null) {
						item.getProgressBar().setShowImg(false);
						item.getProgressBar().setText_label("\u6253\u5f00");
					}
				} else {
					// When the entry is not among installed packages, the label goes back to the
					// other final text and progress is reset to 0.
					DownloadItem item = detailView.getAppItem();
					if (item != null) {
						item.getProgressBar().setShowImg(false);
						item.getProgressBar().setText_label("\u5b89\u88c5");
						item.getProgressBar().setProgress(0);

					}
				}
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (detailView != null) {
			DownloadItem item = detailView.getAppItem();
			if (item != null) {
				// Only items whose label is neither of the two final texts set in onActivityResult
				// are tracked: paused ones are stored under getItemKey(), running ones are
				// removed, and finished ones are left as they are.
				if (item.getProgressBar().isPause()
						&& !item.getProgressBar().getText_label().equals("\u5b89\u88c5")
						&& !item.getProgressBar().getText_label().equals("\u6253\u5f00")) {
					CommentConfig.pausedDownloads.put(item.getItemKey(), item);
				} else if (!item.getProgressBar().isPause()
						&& !item.getProgressBar().getText_label().equals("\u5b89\u88c5")
						&& !item.getProgressBar().getText_label().equals("\u6253\u5f00")) {
					CommentConfig.pausedDownloads.remove(item.getItemKey());
				}

			}
		}
	}
}
