/*
 * Runs the "more" tab screen, which shows a progress dialog while the app list loads on a
 * background thread. Work that touches the UI is posted through mBaseHandler and handled in
 * handleBaseMessage: message 5 builds the list and dismisses the dialog, and messages 1 to 3 show
 * toasts or start downloads. The stored ad config decides which title bar stays visible. Two
 * broadcast receivers are registered in onCreate and unregistered in onDestroy. Back sends the
 * user home and exits the whole app.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.SdCardUtil;
import com.quadalor.util.SlideImageLayout;

import java.util.ArrayList;

public class KcMoreActivity extends SlideImageLayout {

	LinearLayout slidTitleLayout;
	LinearLayout titleLayout;
	ListView moreListView;
	private MoreGroupAdapter moreAdapter = null;
	ArrayList appList = null;
	public static MoreTabHandler moreHelper;

	final void loadAppList() {
		// The request runs off the UI thread, so any view changes it causes must come back through
		// the handler.
		final Thread loadThread = new Thread(new MoreAppListRequest(this));
		loadThread.start();
	}

	/** 交给界面线程的handleBaseMessage(供同包的列表、接收器使用) */
	void sendBaseMessage(int what, Bundle data) {
		// obtainMessage takes a message from the pool. sendMessage queues it, so handleBaseMessage
		// later runs on the handler's thread, not the caller's.
		Message msg = mBaseHandler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * Codes 1 and 2 both show a toast. Code 3 downloads at once, with no confirmation step.
	 */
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
			SdCardUtil apkTool = new SdCardUtil(mContext);
			apkTool.downloadApk(msg.getData().getString("apkUrl"), msg.getData()
					.getBoolean("needStart"));
			break;
		case 5:
			// app list loaded: show it and hide the progress dialog
			moreListView = (ListView) findViewById(R.id.more_listview);
			moreAdapter = new MoreGroupAdapter(this);
			moreAdapter.setData(appList);
			moreListView.setAdapter(moreAdapter);
			// The list has no row click listener.
			moreListView.setOnItemClickListener(null);
			dismissProgressDialog();
			break;

		default:
			break;
		}

	}
	
		/**
		 * The receivers are kept in fields so that onDestroy unregisters the same instances that
		 * onCreate registered.
		 */
		private BroadcastReceiver startPluginReceiver = new StartPluginReceiver(this);
		
		private BroadcastReceiver moreAppInfoReceiver = new MoreAppInfoReceiver(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_layout_more);
		initTitleNavBar();

		mTitleTextView.setText(getResources().getString(R.string.more_top_title));

		// The dialog stays up until message 5 dismisses it.
		loadProgressDialog("加载中...");
		loadAppList();
		String adJson = KcUserConfig.getDataString(mContext, "JKEY_AD_CONFIG_300001");

		// With no ad config stored, the sliding title is hidden and the plain title stays.
		// Otherwise the plain title is hidden and the ads are loaded into the sliding one.
		if ("".equals(adJson)) {
			slidTitleLayout  = (LinearLayout) findViewById(R.id.slid_title)  ;
			slidTitleLayout.setVisibility(View.GONE);
		} else {
			titleLayout = (LinearLayout)findViewById(R.id.title);
			titleLayout.setVisibility(View.GONE);
			loadAds(adJson);
		}
		KcApplication.getInstance().addActivity(this);
		// The action strings must match what the senders broadcast, or the receivers never fire.
		registerReceiver(startPluginReceiver, new IntentFilter("com.kc_startplugin"));
		registerReceiver(moreAppInfoReceiver, new IntentFilter("com.eliao.action.moreappinfo"));
		// The cast fails if the main activity is not a MoreTabHandler. A null main activity leaves
		// moreHelper null, and onResume then skips the refresh.
		moreHelper = (MoreTabHandler)KC2011.mainActivity; 

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// Back is consumed (returns true): instead of closing only this screen, it goes home and
		// exits the app.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			AppNavigator.goHome(mContext);
			KcApplication.getInstance().exit();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(startPluginReceiver);
		unregisterReceiver(moreAppInfoReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A refresh is asked for on every resume, but only when a handler is present.
		if (moreHelper != null) {
			moreHelper.refresh(false);
		}
	}
}
