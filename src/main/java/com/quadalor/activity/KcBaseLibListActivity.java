/*
 * Base for list screens, built on ListActivity rather than KcBaseLibActivity, so it repeats a
 * subset of KcBaseActivity's title bar, progress dialog, login check and dialog helpers with its
 * own field names and its own BaseHandler. Most helpers are final, leaving handleMessage,
 * handleLeftNavBtn and handleRightNavBtn as the override points. A subclass may put a
 * KcBroadcastReceiver in receiver; when it fires, it unregisters itself through
 * handleCloseReceiver, and onDestroy unregisters whatever is still held.
 */
package com.quadalor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;

public class KcBaseLibListActivity extends ListActivity {
	private final String tag = "KcBaseLibListActivity";
	/**
	 * Set during construction to this activity; dialogs and the login checks use it as their
	 * Context.
	 */
	public Context context = this;
	public BaseHandler baseHandler;

	protected ProgressDialog progressDialog;
	protected TextView titleTextView;// 标题
	public RelativeLayout smallTitle;// 小标题
	protected LinearLayout userLeader;// 充话费的布局
	protected TextView tipsContent;// 充话费的文本

	private TextView btnNavLeftTv;// 左按钮文本
	private LinearLayout btnNavLeft;// 左按钮
	private TextView btnNavRightTv;// 右按钮文本
	private LinearLayout btnNavRight;// 右按钮
	private ImageView titleLineLeft;// 空间分割线left
	private ImageView titleLineRight;// 空间分割线right
	public CustomToast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 没有标题
		// Created only in onCreate, so it is null until this method has run.
		baseHandler = new BaseHandler(this);
		// Same restart rule as KcBaseActivity: a restored "HomeExit" state plus an empty contact
		// list or call log calls AppNavigator.restartApp.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("HomeExit")
				&& (KcCoreService.CONTACTLIST.size() == 0 || KcCoreService.callLogs
						.size() == 0)) {
			AppNavigator.restartApp(context);
		}
		mToast = new CustomToast(KcBaseLibListActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterCloseReceiver();
	}

	/***
	 * 处理消息，供子类覆盖
	 */
	protected void handleMessage(Message msg) {
	}

	/***
	 * 初始化标题栏
	 */
	protected final void initTitleNavBar() {
		// Must follow setContentView; every nav-button method below dereferences these fields and
		// would throw NullPointerException otherwise.
		titleTextView = (TextView) findViewById(R.id.sys_title_txt);
		btnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		btnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		btnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		btnNavRightTv = (TextView) findViewById(R.id.btn_nav_right_tv);
		titleLineLeft = (ImageView) findViewById(R.id.title_line_left);
		titleLineRight = (ImageView) findViewById(R.id.title_line_right);
		smallTitle = (RelativeLayout) findViewById(R.id.small_title);
		userLeader = (LinearLayout) findViewById(R.id.tips_userleadllayout);
		tipsContent = (TextView) findViewById(R.id.tips_ChargetipsContent);
	}

	protected final void showRightNavBtn(int btn_img) {
		btnNavRightTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(btn_img);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btnNavRightTv.setCompoundDrawables(drawable, null, null, null);
		titleLineRight.setVisibility(View.VISIBLE);
		btnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected final void hideRightNavBtn() {
		// INVISIBLE keeps the button's space in the title bar; the divider line and click listener
		// stay as they were.
		btnNavRightTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * 左导航栏文本
	 */
	protected final void showLeftTxtBtn(String leftTxt) {
		btnNavLeftTv.setVisibility(View.VISIBLE);
		btnNavLeftTv.setText(leftTxt);
		titleLineLeft.setVisibility(View.VISIBLE);
		btnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	/**
	 * 左导航箭头
	 */
	protected final void showLeftNavBtn() {
		btnNavLeftTv.setVisibility(View.VISIBLE);
		// Always uses the title_back_jt arrow, with bounds set because setCompoundDrawables draws
		// nothing without them.
		Drawable drawable = getResources().getDrawable(R.drawable.title_back_jt);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btnNavLeftTv.setCompoundDrawables(drawable, null, null, null);
		titleLineLeft.setVisibility(View.VISIBLE);
		btnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	/**
	 * 左按钮监听
	 */
	private View.OnClickListener leftNavBtnListener = new ListLeftNavBtnListener(this);

	/**
	 * 右按钮监听
	 */
	private View.OnClickListener rightNavBtnListener = new ListRightNavBtnListener(this);

	/**
	 * 处理左导航条
	 */
	protected void handleLeftNavBtn() {
		finish();
	}

	/**
	 * 处理右导航条
	 */
	protected void handleRightNavBtn() {
	}

	/**
	 * 加载progressDialog
	 */
	public final void loadProgressDialog(String message) {
		// Dismisses any current spinner first, so only the newest one is tracked and
		// dismissProgressDialog closes that one.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * 检查登陆，未登陆提示登陆
	 */
	protected final boolean checkLoginWithPrompt() {
		// Without an account, shows an OK/Cancel dialog with call_display_login_prompt and returns
		// false straight away; OK goes to LoginPromptListener and Cancel has no listener.
		boolean has_account = KcUserConfig.checkHasAccount(context);
		if (has_account) {
			return true;
		} else {
			String title = "KC" + getResources().getString(R.string.prompt);
			LoginPromptListener listener = new LoginPromptListener(this);
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(title);
			builder.setMessage(R.string.call_display_login_prompt);
			String text_ok = getResources().getString(R.string.ok);
			builder.setPositiveButton(text_ok, listener);
			String text_cancel = getResources().getString(R.string.cancel);
			builder.setNegativeButton(text_cancel, null);
			builder.create().show();
			return false;
		}
	}

	/***
	 * 用户登录判断
	 * 
	 * @return
	 */
	public final boolean isLogin() {
		// Same account check without any prompt.
		boolean has_account = KcUserConfig.checkHasAccount(context);
		if (has_account) {
			return true;
		}
		return false;
	}

	protected final void showMessageDialog(String title_resid, String message) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, null);
		builder.create().show();
	}

	public final void showYesNoDialog(String title_resid, String message,
			DialogInterface.OnClickListener yesButtonClickListener) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, yesButtonClickListener);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, null);
		builder.create().show();
	}

	protected final void handleCloseReceiver() {
		// Called from KcBroadcastReceiver.onReceive, so the receiver removes itself after its
		// first broadcast.
		unregisterCloseReceiver();
	}

	protected final void unregisterCloseReceiver() {
		// Clearing the field after unregistering makes a second call, such as onDestroy after the
		// receiver has fired, do nothing, since unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		if (null != receiver) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	protected KcBroadcastReceiver receiver;

	/**
	 * Static nested class holding an explicit reference to the activity; onReceive ends the
	 * registration via handleCloseReceiver whatever the intent's action or extras.
	 */
	public static class KcBroadcastReceiver extends BroadcastReceiver {
		KcBaseLibListActivity activity;

		public KcBroadcastReceiver(KcBaseLibListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleCloseReceiver();
		}
	}
}
