/*
 * Top-level contacts screen that hosts two child activities inside one ActivityGroup: the full
 * contact list and the often-used list. Each child is embedded as a decor view in its own
 * FrameLayout. Two tab buttons switch which frame is visible and move an indicator image, and a
 * child is started through the LocalActivityManager only when its frame is still empty. onCreate
 * finds all views before wiring the tabs, and defaultTabSelected embeds the full list at startup.
 * The screen also offers a backup/recommend options menu and turns the back key into an exit
 * confirmation for the whole application.
 */
package com.quadalor.contacts;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadalor.CustomDialog;
import com.quadalor.KcUtil;
import com.quadalor.R;
import com.quadalor.base.CustomLog;
import com.quadalor.KcApplication;
import com.quadalor.base.Resource;
import com.quadalor.activity.contacts.KcContactsListActivity;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.quadalor.activity.service.KcBakContactActivity;
import com.umeng.analytics.MobclickAgent;

public class KcContactsCollectionActivity extends ActivityGroup {
	/**
	 * Used by dialogs and analytics events; it is this activity itself.
	 */
	private Context mContext = this;
	private String TAG = "KcContactsCollectionActivity";
	private Button mAllContactButton, mOftenContactButton;
	/**
	 * Each frame holds at most one embedded child's view, and a child count above zero means that
	 * child was already started.
	 */
	private FrameLayout mContactsFramlayout = null, mOftenContactsFramlayout = null;
	private ImageView mAllImageView, mOftenImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.kc_contacts_collection_tabhost);

		mContactsFramlayout = (FrameLayout) findViewById(R.id.contacts_body_framlayout);
		mOftenContactsFramlayout = (FrameLayout) findViewById(R.id.often_contacts_body_framlayout);

		mAllContactButton = (Button) findViewById(R.id.contacts_coll_alltab);
		mOftenContactButton = (Button) findViewById(R.id.contacts_coll_latesttab);

		mAllImageView = (ImageView) findViewById(R.id.allimageView);
		mOftenImageView = (ImageView) findViewById(R.id.oftenimageView);

		setupAllContactsTab();
		setupLatestContactsTab();
		defaultTabSelected();
		KcApplication.getInstance().addActivity(
				KcContactsCollectionActivity.this);
	}

	private void setupAllContactsTab() {
		mAllContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "egAllContactClick");
				// The list activity's static hook is told which tab is active: true here for all
				// contacts, false from the often-used tab.
				KcContactsListActivity.onCotactsTabsListener(true);
				onContactsTabSelected(0);
				CustomLog.i(TAG, "container.getChildCount()="
						+ mContactsFramlayout.getChildCount());
				// Normally the frame already holds the list started by defaultTabSelected, so this
				// branch only swaps visibility.
				if (mContactsFramlayout.getChildCount() > 0) {
					mContactsFramlayout.setVisibility(View.VISIBLE);
					mOftenContactsFramlayout.setVisibility(View.GONE);
				} else {
					// Embedding KcContactsListActivity
					mContactsFramlayout.setVisibility(View.VISIBLE);
					mOftenContactsFramlayout.setVisibility(View.GONE);
					mContactsFramlayout.removeAllViews();
					// The child started under id "Module3" supplies its decor view as the frame's
					// only content.
					mContactsFramlayout.addView(getLocalActivityManager()
							.startActivity(
									"Module3",
									new Intent(
											KcContactsCollectionActivity.this,
											KcContactsListActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
				}
			}
		});
	}

	/**
	 * Called once from onCreate after the tab listeners are wired. It marks the first tab and
	 * fills the all-contacts frame, which is why the all-tab click can later skip embedding.
	 */
	public void defaultTabSelected() {// 初始化tab默认值
		onContactsTabSelected(0);
		mContactsFramlayout.removeAllViews();
		mContactsFramlayout.addView(getLocalActivityManager()
				.startActivity(
						"Module1",
						new Intent(this, KcContactsListActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	/**
	 * 0 shows the all-contacts indicator and 1 the often-used one; any other value leaves both
	 * indicators unchanged.
	 */
	public void onContactsTabSelected(int type) {
		switch (type) {
		case 0:
			mAllImageView.setVisibility(View.VISIBLE);
			mOftenImageView.setVisibility(View.GONE);
			break;
		case 1:
			mAllImageView.setVisibility(View.GONE);
			mOftenImageView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setupLatestContactsTab() {
		mOftenContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "ehUsedContactClick");

				KcContactsListActivity.onCotactsTabsListener(false);
				onContactsTabSelected(1);

				CustomLog.i(TAG, "container1.getChildCount()="
						+ mOftenContactsFramlayout.getChildCount());
				// The often-used list is embedded only on the first click, while its frame is
				// still empty; later clicks just flip visibility.
				if (mOftenContactsFramlayout.getChildCount() > 0) {
					mOftenContactsFramlayout.setVisibility(View.VISIBLE);
					mContactsFramlayout.setVisibility(View.GONE);
				} else {
					// Embedding KcOftenContactsActivity
					mOftenContactsFramlayout.setVisibility(View.VISIBLE);
					mContactsFramlayout.setVisibility(View.GONE);
					mOftenContactsFramlayout.removeAllViews();
					mOftenContactsFramlayout
							.addView(getLocalActivityManager()
									.startActivity(
											"Module3",
											new Intent(
													KcContactsCollectionActivity.this,
													KcOftenContactsActivity.class)
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
									.getDecorView());
				}
			}
		});
	}

	/** 菜单选项定义 */
	public static final int MENU_BACKUP = Menu.FIRST;
	/**
	 * These consecutive ids starting at Menu.FIRST are matched again in onOptionsItemSelected.
	 */
	public static final int MENU_TJHY = Menu.FIRST + 1;

	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs every time the menu opens, so the menu is cleared first; without that, both
		// items would be added again on each opening.
		menu.clear();

		menu.add(0, MENU_BACKUP, 0, "通讯录备份").setIcon(R.drawable.menu_backup);
		menu.add(0, MENU_TJHY, 0, "推荐给好友").setIcon(R.drawable.menu_tjhy);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Both items open their screen and then still return the superclass result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_BACKUP:
			Intent intent = new Intent();
			intent.setClass(this, KcBakContactActivity.class);
			startActivity(intent);

			break;
		case MENU_TJHY:
			Intent friendmoney = new Intent();
			friendmoney.setClass(this, KcMakeMoneyActivity.class);
			startActivity(friendmoney);
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. The app exits only through the dialog's OK, after
		// KcUtil.PostCountAction has run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 退出应用确认提示框
			new CustomDialog.Builder(mContext)
					.setTitle(R.string.lb_alter)
					.setMessage(getString(R.string.quitask))
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									KcUtil.PostCountAction(mContext);
									KcApplication.getInstance().exit();
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							}).create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, action 1051 is recorded with the current time
		// in whole seconds, e.g. 12345678 ms becomes 12345.
		Resource.appendJsonAction(1051,
				System.currentTimeMillis() / 1000);
	}
}
