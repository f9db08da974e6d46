/*
 * Lists notices and keeps the list current in response to broadcasts. onCreate registers the
 * receiver for both notice actions, builds the adapter and sets the list's empty view. onDestroy
 * unregisters that same receiver, so each registration is paired with one removal. Messages
 * reaching handleBaseMessage either reattach and refresh the adapter (0) or switch the empty
 * view's text to a loading notice (1). The options menu has one item, which asks for confirmation
 * before clearing; the answer goes to separate confirm and cancel listeners.
 */
package com.quadalor.activity.service;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.util.AppNavigator;
import com.quadalor.view.adapter.KcNoticeMsgAdapter;

/**
 * Lists notices through KcNoticeMsgAdapter. NoticeReceiver listens for the load and show notice
 * broadcasts while the screen exists.
 */
public class KcNoticeMsgActivity extends KcBaseActivity{
	private KcNoticeMsgAdapter adapter;
	private TextView emptyView;
	ListView listView;
	/**
	 * Built as a field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			// Sets the adapter again and notifies it so the list redraws from the adapter's
			// current data. The divider is applied again after the adapter change.
			case 0:
				AppNavigator.refresh();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
				break;
			// This text is visible only while the list has no rows, because emptyView is the
			// list's empty view.
			case 1:
				emptyView.setText(getResources().getString(R.string.message_loadingnotice));
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_message_list);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.message_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quadalor.loadnotice");
		intentFilter.addAction("com.quadalor.shownotice");
		registerReceiver(noticeReceiver, intentFilter);

		listView = (ListView) this.findViewById(R.id.message_listView);
		emptyView = (TextView) this.findViewById(R.id.message_content);
		// The list shows emptyView whenever the adapter has no rows, which is why message 1 edits
		// that view.
		listView.setEmptyView(emptyView);
		AppNavigator.refresh();
		adapter = new KcNoticeMsgAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		KcApplication.getInstance().addActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onCreate. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(noticeReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 2 is the clear-all item added in onPrepareOptionsMenu, so the two values must stay
		// equal.
		case 2:
			DialogBuilder builder = new DialogBuilder(mContext);
			builder.setTitle("KC" + getResources().getString(R.string.prompt)).setMessage(getResources().getString(R.string.message_clean_ornot))
				.setPositiveButton(getResources().getString(R.string.ok), new CleanConfirmListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel), new CleanCancelListener(this))
				.create().show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is about to show. Clearing first keeps the menu to a single
		// item instead of adding a duplicate on every call.
		menu.clear();
		menu.add(0, 2, 0,
				getResources().getString(R.string.dial_clean_allrecord))
				.setIcon(R.drawable.menu_delete);
		return super.onPrepareOptionsMenu(menu);
	}
}
