/*
 * Loads the call log through CallLogHelper on a background thread. It then posts message 2 from
 * the UI thread so the activity rebuilds the list.
 */
package com.quadalor.activity.ui;

import android.os.AsyncTask;

import com.quadalor.util.CallLogHelper;

/**
 * 后台读取通话记录，完成后重建列表
 */
class DialLoadTask extends AsyncTask<Void, Void, Void> {
	private final KcDialActivity activity;

	DialLoadTask(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CallLogHelper.load(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.baseHandler.sendEmptyMessage(2);
	}
}
