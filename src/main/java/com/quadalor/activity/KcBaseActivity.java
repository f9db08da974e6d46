/*
 * Base class for most screens, layered on KcBaseLibActivity. It supplies static and instance
 * helpers that build DialogBuilder dialogs, a single tracked ProgressDialog, a title bar whose
 * views initTitleNavBar looks up and the show*Btn methods then use, and a tip banner fed from
 * AppNavigator.tipsList. onCreate fixes portrait mode, registers a receiver for
 * "com.quadalor.updatetipscontent" that onDestroy releases, and restarts the app when a saved
 * "HomeExit" state meets an empty contact or call-log list in KcCoreService. Timed work is posted
 * on mBaseHandler and comes back in handleBaseMessage.
 */
package com.quadalor.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.activity.ui.KcDialog;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;

public class KcBaseActivity extends KcBaseLibActivity {
	/**
	 * Resolves the title from a string resource; any failure while building or showing is printed
	 * and swallowed, so the caller gets neither a dialog nor an exception.
	 */
	public static void showMessageDialog(int titleId, String message,
			int iconId, DialogInterface.OnClickListener onclicklistener,
			Context context, String strButton) {
		try {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(context.getResources().getString(titleId));
			builder.setMessage(message);
			builder.setPositiveButton(strButton, onclicklistener);
			KcDialog dialog = builder.create();
			dialog.setIconRes(iconId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the resource-id version but with a literal title.
	 */
	public static void showMessageDialog(String titleId, String message,
			int iconId, DialogInterface.OnClickListener onclicklistener,
			Context context, String strButton) {
		try {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(titleId);
			builder.setMessage(message);
			builder.setPositiveButton(strButton, onclicklistener);
			KcDialog dialog = builder.create();
			dialog.setIconRes(iconId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提示框：每个不为null的按钮文字显示一个按钮(确定在前)，两个按钮都交给onclicklistener，由which区分
	 */
	public static void showMessageDialog(CharSequence title, CharSequence message,
			int iconId, DialogInterface.OnClickListener onclicklistener,
			String positiveText, String negativeText, Context context) {
		// Not wrapped in try, unlike the versions above, so a failure reaches the caller;
		// String.valueOf turns a null title or message into the text "null".
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(String.valueOf(title));
		builder.setMessage(String.valueOf(message));
		// A null text leaves that button out, so passing null for both gives a dialog with no
		// buttons.
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, onclicklistener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, onclicklistener);
		}
		KcDialog dialog = builder.create();
		dialog.setIconRes(iconId);
		dialog.show();
	}

	/**
	 * Resolves the title resource and hands off to the CharSequence version.
	 */
	public static void showMessageDialog(int titleId, String message,
			int iconId, DialogInterface.OnClickListener onclicklistener,
			String positiveText, String negativeText, Context context) {
		showMessageDialog(context.getString(titleId), message, iconId,
				onclicklistener, positiveText, negativeText, context);
	}

	/**
	 * handler msg.what
	 */
	private static final char MSG_CloseTips = 1001;
	private ImageView mLeftLine;
	private ImageView mRightLine;
	private LinearLayout mBtnNavLeft;
	protected TextView mBtnNavLeftTv;
	private LinearLayout mBtnNavRight;
	protected TextView mBtnNavRightTv;
	public CustomToast mToast;
	/**
	 * Only one spinner is tracked: loadProgressDialog dismisses the previous one before replacing
	 * it, and dismissProgressDialog sets this to null so repeated calls do nothing.
	 */
	public ProgressDialog mProgressDialog;

	/**
	 * Finishes the screen unless a subclass overrides it; HandleRightNavBtn below is empty by
	 * default.
	 */
	protected void HandleLeftNavBtn() {
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// The char constant 1001 widens to int to match msg.what. Fires three seconds after
		// initTipsLayout: hides the banner, shows the small title again and removes the tip just
		// shown from the shared list, so the next call shows the following tip.
		case MSG_CloseTips:
			try {
				userLeader.setVisibility(View.GONE);
				small_title.setVisibility(View.VISIBLE);
				if (null != AppNavigator.tipsList
						&& AppNavigator.tipsList.size() > 0) {
					AppNavigator.tipsList.remove(AppNavigator.tipsList.get(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 展示头部提示信息
	public void initTipsLayout() {
		try {
			// Needs initTitleNavBar first; a missing view or a null tipsList throws inside the try
			// and is only printed. With tips [a, b] this shows a, the delayed close removes a, and
			// the next call shows b; the close message is posted even when the list is empty.
			if (AppNavigator.tipsList.size() > 0) {
				tipsContent.setText(AppNavigator.tipsList.get(0).toString());
				userLeader.setVisibility(View.VISIBLE);
				small_title.setVisibility(View.GONE);
			} else {
				userLeader.setVisibility(View.GONE);
				small_title.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 3秒后关闭提示
		mBaseHandler.sendEmptyMessageDelayed(MSG_CloseTips, 3000);
	}

	protected TextView mTitleTextView;
	private RelativeLayout small_title;
	private LinearLayout userLeader;
	protected TextView tipsContent;

	/**
	 * Must run after setContentView, because findViewById finds nothing before the layout exists,
	 * and before any show*Btn, setTitleGone or tip method that uses these fields.
	 */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		mBtnNavRightTv = (TextView) findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) findViewById(R.id.title_line_left);
		mRightLine = (ImageView) findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) findViewById(R.id.small_title);
		userLeader = (LinearLayout) findViewById(R.id.tips_userleadllayout);
		tipsContent = (TextView) findViewById(R.id.tips_ChargetipsContent);
	}

	/**
	 * Created during construction with this activity, so both are ready before initTitleNavBar
	 * wires them to the buttons.
	 */
	private View.OnClickListener leftNavBtnListener = new LeftNavBtnListener(this);
	private View.OnClickListener rightNavBtnListener = new RightNavBtnListener(this);

	/**
	 * Sets the drawable's bounds to its minimum size because setCompoundDrawables draws nothing
	 * without bounds, then shows it left of the label along with the divider line.
	 */
	protected void showLeftNavaBtn(int btn_img) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(btn_img);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mBtnNavLeftTv.setCompoundDrawables(drawable, null, null, null);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showLeftTxtBtn(String text) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		mBtnNavLeftTv.setText(text);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showRightNavaBtn(int btn_img) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(btn_img);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mBtnNavRightTv.setCompoundDrawables(drawable, null, null, null);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void showRightTxtBtn(String text) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		mBtnNavRightTv.setText(text);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	/***
	 * 用户登录判断
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Account check only, without any prompt.
		return KcUserConfig.checkHasAccount(mContext);
	}

	/***
	 * 含跳转登录页面判断
	 * 
	 * @param id
	 *            提示内容的资源id
	 * @return
	 */
	public boolean isLogin(int id) {
		// Without an account, shows an OK/Cancel dialog titled "KC" plus the prompt string, with
		// the message from id, and returns false at once; the dialog does not block, so the caller
		// sees false before the user answers and LoginRequiredListener handles OK.
		boolean has_account = KcUserConfig.checkHasAccount(mContext);
		if (has_account) {
			return true;
		} else {
			String title = "KC"
					+ getResources().getString(R.string.prompt);
			DialogInterface.OnClickListener listener = new LoginRequiredListener(this);
			showYesNoDialog(title, id, listener, null);
			return false;
		}
	}

	protected void setTitleGone() {
		small_title.setVisibility(View.GONE);
	}

	/**
	 * 根据输入内容设置输入框字号
	 * 
	 * @param editText
	 */
	protected void setEditTextTextSize(final EditText editText) {
		// Sets the size for the current text now, since the watcher only reacts to later changes:
		// 16 when empty, 20 otherwise.
		if (editText.getText().length() == 0) {
			editText.setTextSize(16);
		} else {
			editText.setTextSize(20);
		}
		editText.addTextChangedListener(new TextSizeWatcher(this, editText));
	}

	/**
	 * The showYesNoDialog overloads differ only in whether title and message are texts or resource
	 * ids, and in custom button labels or a cancel listener; all build on mContext and default to
	 * the ok and cancel strings.
	 */
	public void showYesNoDialog(int title_resid, String message,
			DialogInterface.OnClickListener yesButtonClickListener,
			DialogInterface.OnClickListener noButtonClickListener) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, yesButtonClickListener);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, noButtonClickListener);
		builder.create().show();
	}

	public void showYesNoDialog(int title_resid, int message_resid,
			DialogInterface.OnClickListener yesButtonClickListener,
			DialogInterface.OnClickListener noButtonClickListener) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message_resid);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, yesButtonClickListener);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, noButtonClickListener);
		builder.create().show();
	}

	protected void showYesNoDialog(String title_resid, int message_resid,
			DialogInterface.OnClickListener yesButtonClickListener,
			DialogInterface.OnClickListener noButtonClickListener) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message_resid);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, yesButtonClickListener);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, noButtonClickListener);
		builder.create().show();
	}

	public void showYesNoDialog(String title_resid, String message,
			DialogInterface.OnClickListener yesButtonClickListener,
			DialogInterface.OnClickListener noButtonClickListener,
			DialogInterface.OnCancelListener noButtonCancelListener) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, yesButtonClickListener);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, noButtonClickListener);
		builder.setOnCancelListener(noButtonCancelListener);
		builder.create().show();
	}

	public void showYesNoDialog(String title_resid, String message,
			String yesText, String noText,
			DialogInterface.OnClickListener yesButtonClickListener,
			DialogInterface.OnClickListener noButtonClickListener) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		builder.setPositiveButton(yesText, yesButtonClickListener);
		builder.setNegativeButton(noText, noButtonClickListener);
		builder.create().show();
	}

	public void showMessageDialog(String title_resid, String message,
			boolean testflag) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, null);
		builder.create().show();
	}

	/**
	 * Unlike the static versions, these show both OK and Cancel, each with no listener.
	 */
	protected void showMessageDialog(int title_resid, String message) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, null);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, null);
		builder.create().show();
	}

	protected void showMessageDialog(String title_resid, String message) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title_resid);
		builder.setMessage(message);
		String text_ok = getResources().getString(R.string.ok);
		builder.setPositiveButton(text_ok, null);
		String text_cancel = getResources().getString(R.string.cancel);
		builder.setNegativeButton(text_cancel, null);
		builder.create().show();
	}

	/**
	 * 加载progressDialog
	 */
	public void loadProgressDialog(String message) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	/**
	 * Same as the one-argument version, but isCancel decides whether the back key can dismiss the
	 * spinner.
	 */
	public void loadProgressDialog(String message, boolean isCancel) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(isCancel);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting the no-title feature must happen before any content is set, which subclasses
		// do after this returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mToast = new CustomToast(KcBaseActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quadalor.updatetipscontent");
		// closeuserLeader is already assigned here because field initialisers run during
		// construction, before onCreate; onDestroy unregisters it.
		registerReceiver(closeuserLeader, filter);
		// After a restore flagged "HomeExit", an empty KcCoreService contact list or call log
		// triggers AppNavigator.restartApp; both lists must be non-empty to skip it.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("HomeExit")
				&& (KcCoreService.CONTACTLIST.size() == 0 || KcCoreService.callLogs
						.size() == 0)) {
			AppNavigator.restartApp(mContext);
		}
	}

	private BroadcastReceiver closeuserLeader = new CloseUserLeaderReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (closeuserLeader != null) {
			unregisterReceiver(closeuserLeader);
		}
	}
}
