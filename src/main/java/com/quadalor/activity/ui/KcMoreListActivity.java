/*
 * Shows one group of apps, passed in the launching intent as a serialized MoreAppList, with the
 * group's title in the title bar. Messages posted through sendBaseMessage are handled on the UI
 * thread: codes 1 and 2 show a toast, and code 3 asks for confirmation before a download. The
 * confirm listener is given the download URL and the needStart flag.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.model.MoreAppList;

public class KcMoreListActivity extends KcBaseActivity {

	MoreAppList appInfo = null;
	ListView itemListView = null;
	boolean recommended = true;

	/** 交给界面线程的handleBaseMessage(供同包的列表、接收器使用) */
	void sendBaseMessage(int what, Bundle data) {
		Message msg = mBaseHandler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		mBaseHandler.sendMessage(msg);
	}

	private final int msgToast = 1;
	private final int msgToastAlt = 2;
	private final int msgDownload = 3;

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		switch (msg.what) {
		case msgToast:
		case msgToastAlt:
			mToast.show(msg.getData().getString("msgString"), Toast.LENGTH_SHORT);
			break;
		case msgDownload:
			// The URL and the flag are handed to the confirm listener, so the download depends on
			// the user's answer.
			showYesNoDialog("KC" + getResources().getString(R.string.download_title), getResources()
					.getString(R.string.download_content), new DownloadConfirmListener(this, msg.getData()
					.getString("apkUrl"), msg.getData().getBoolean("needStart")), new DownloadCancelListener(this),
					new DownloadDialogCancelListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_layout_more_list);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);

		Intent intent = getIntent();
		// A missing "isRec" extra gives false, which overrides the field's default of true.
		recommended = intent.getBooleanExtra("isRec", false);
		// The "app_list" extra is required, since getTitle is called on it straight away.
		appInfo = (MoreAppList) intent.getSerializableExtra("app_list");

		mTitleTextView.setText(appInfo.getTitle());

		itemListView = (ListView) findViewById(R.id.more_item_list);
		MoreListAdapter adapter = new MoreListAdapter(this);
		itemListView.setAdapter(adapter);
		itemListView.setOnItemClickListener(null);

		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
