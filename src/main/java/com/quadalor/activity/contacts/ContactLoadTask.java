/*
 * Loads contacts off the main thread, then prepares the letter index. onPreExecute asks the
 * handler to show loading (message 1) only when no contacts are loaded yet. doInBackground fills
 * the list, and onPostExecute sets up the hint view and touch area before asking for a list
 * rebuild (message 0).
 */
package com.quadalor.activity.contacts;

import android.os.AsyncTask;

import com.quadalor.service.KcCoreService;

/**
 * 后台读入通讯录，完成后准备字母导航并重建列表（消息 0）
 */
class ContactLoadTask extends AsyncTask<Void, Void, Void> {
	private final KcContactsListActivity activity;

	ContactLoadTask(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// When contacts are already cached, the loading state is skipped and the existing list
		// stays visible during the reload.
		if (KcCoreService.CONTACTLIST.size() == 0) {
			activity.baseHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		KcCoreService.loadContactsPhoneAndId(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The hint view is ensured before the touch area is set up, and both happen before the
		// rebuild message.
		KcContactsListActivity.ensureCharHintView(activity);
		activity.initTouchArea();
		activity.baseHandler.sendEmptyMessage(0);
	}
}
