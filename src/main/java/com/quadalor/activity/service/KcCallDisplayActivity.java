/*
 * Shows and changes two settings on one screen, picked by the "isCallAnswer" extra. In call-answer
 * mode the switch only flips a locally stored boolean after the user confirms a dialog. In
 * caller-display mode, each tap leads through a confirmation dialog to sendOperate. sendOperate
 * records the pending operation in operationState, registers a receiver and asks KcCoreService to
 * call "user/show_num". The reply comes back as a broadcast to handleKcBroadcast, which reads the
 * JSON against operationState, redraws the switches through updateSwitchViews and hands toast text
 * to handleBaseMessage through mBaseHandler.
 */
package com.quadalor.activity.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.NetworkUtil;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.StatsReporter;

import java.util.Hashtable;

/**
 * 来电显示/来电接听设置
 * 
 */
public class KcCallDisplayActivity extends KcBaseActivity {
	private final String tag = "KcCallDisplayActivity";

	/**
	 * <p>
	 * 查询
	 */
	private static final char OPERATION_SEARCH = (char) 1;
	/**
	 * <p>
	 * 开启
	 */
	private static final char OPERATION_TURN_ON = (char) 2;
	/**
	 * <p>
	 * 取消自动续订
	 */
	private static final char OPERATION_CANCELAUTORENEWAL = (char) 3;
	/**
	 * <p>
	 * 恢复自动续订
	 */
	private static final char OPERATION_RECOVERAUTORENEWAL = (char) 4;
	/**
	 * <p>
	 * 关闭
	 */
	private static final char OPERATION_TURN_OFF = (char) 5;

	/**
	 * The display and renewal sections are swapped for the error section when a search fails;
	 * updateSwitchViews hides all three before showing the right ones.
	 */
	private LinearLayout displayLayout, renewalLayout, errorTipLayout;
	/**
	 * The same view serves both modes: in call-answer mode it toggles the stored answer flag,
	 * otherwise it drives the paid display service.
	 */
	ImageView displaySwitch;// 来电显示开关
	/**
	 * Only clickable when updateSwitchViews is passed switchEnable true, so it is disabled after a
	 * turn-off or an unopened search.
	 */
	private ImageView renewalSwitch;// 自动续订开关
	private TextView promptInfoText, displayInfoText, renewalInfoText;
	private ImageView displayLine, renewalLine, errorTipLine;// 分隔线
	private TextView stateText, renewalStateText;// 来电显示状态，自动续订状态
	private TextView explainText;
	private TextView settingText, contentText;
	private Button errorTipButton;

	/**
	 * <p>
	 * 操作状态
	 */
	private char operationState;

	/**
	 * The mode extra decides the title, the texts and whether a server query is made at all;
	 * call-answer mode never calls sendOperate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Records the entry time in whole seconds.
		StatsReporter.record(1081, System.currentTimeMillis() / 1000);
		super.onCreate(savedInstanceState);
		// Must be read before the views are filled in, because both the title and the branch below
		// depend on it; it defaults to caller-display mode.
		isCallAnswer = getIntent().getBooleanExtra("isCallAnswer",false);
		setContentView(R.layout.kc_call_display);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		if (isCallAnswer) {
			mTitleTextView.setText(getResources().getString(R.string.call_answer_title));
		} else {
			mTitleTextView.setText(getResources().getString(R.string.call_display_open_title));
		}
		
		promptInfoText = (TextView) findViewById(R.id.call_display_prompt_info);
		stateText = (TextView) findViewById(R.id.call_display_state);
		displaySwitch = (ImageView) findViewById(R.id.call_display_switch);
		displayInfoText = (TextView) findViewById(R.id.call_display_info);
		displayLayout = (LinearLayout) findViewById(R.id.call_display);
		displayLine = (ImageView) findViewById(R.id.call_display_line);

		renewalStateText = (TextView) findViewById(R.id.auto_renewal_state);
		renewalSwitch = (ImageView) findViewById(R.id.auto_renewal_switch);
		renewalInfoText = (TextView) findViewById(R.id.auto_renewal_info);
		renewalLayout = (LinearLayout) findViewById(R.id.auto_renewal);
		renewalLine = (ImageView) findViewById(R.id.auto_renewal_line);
		
		errorTipLayout=(LinearLayout) findViewById(R.id.error_tip);
		errorTipButton=(Button) findViewById(R.id.error_tip_switch);
		errorTipLine=(ImageView) findViewById(R.id.error_tip_line);
		
		settingText = (TextView) findViewById(R.id.call_display_setting_id);
		contentText = (TextView) findViewById(R.id.call_display_content_id);
		if (isCallAnswer) {
			displayInfoText.setVisibility(View.GONE);
			promptInfoText.setText(getResources().getString(R.string.call_answer_prompt));
			settingText.setText(getResources().getString(R.string.call_answer_title));
			contentText.setText(getResources().getString(R.string.call_answer_setting_content));
			// Defaults to true when the key was never stored, so the switch starts in the "yes"
			// state.
			callAnswerSwitch = KcUserConfig.getDataBoolean(mContext, "call_answer_switch",true);
			if (callAnswerSwitch) {
				displaySwitch.setImageResource(R.drawable.choose_yes);
			} else {
				displaySwitch.setImageResource(R.drawable.choose_no);
			}
			displaySwitch.setOnClickListener(answerSwitchListener);
		} else {
			promptInfoText.setText(R.string.call_display_prompt_info);
			// Starts with a search so the switches can show the server's status; until the reply
			// arrives, the sections keep their layout defaults.
			sendOperate("search");
			explainText = (TextView)findViewById(R.id.call_display_explain_tv);
			// The prefix is coloured by the font tag, and the rest is shown as plain text.
			explainText.setText(Html.fromHtml("<font color='#f96726'>注：</font>服务费6元/月,从基本账号中扣取,一次默认开通一个月"));
		}
		KcApplication.getInstance().addActivity(this);
	}
	
	/**
	 * Set once in onCreate and never changed afterwards.
	 */
	private boolean isCallAnswer = false;

	/**
	 * Gets the reply broadcast for the request that sendOperate last sent and interprets it by the
	 * current operationState. A reply to an earlier request is read as if it belonged to the
	 * latest one.
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// Dismissed first so that every exit below, including the early returns, closes the
		// progress dialog.
		dismissProgressDialog();
		String result = intent.getStringExtra("msg");
		Message m = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing or non-numeric "result" throws and ends up in the catch block below.
			int code = Integer.parseInt(jsonObject.getString("result"));// 返回的类型
																	// 0:表示成功其他表示失败
			if (0 != code) {
				// A network error with no connection returns silently. If the network is up, the
				// code falls through to the operation-specific handling.
				if (-99 == code) { // 网络异常
					if (!NetworkUtil
							.checkNetwork(mContext))
						return;
				}
				// Code -1 on an open request gets its own dialog, and no toast is shown.
				if (OPERATION_TURN_ON == operationState) {
					if (-1 == code) {
						showMessageDialog(R.string.call_display_open_tishi,
								mContext.getResources().getString(
										R.string.call_display_open_tishi_info), 0,
										new ErrorDialogListener(),
										mContext,
										getResources().getString(R.string.ok));
						return;
					}
				}
				// Hides both switch sections and wires the retry button, which calls
				// sendOperate("search") again.
				if (OPERATION_SEARCH == operationState) {// 查询失败时隐藏开关，显示错误提示和重试按钮
					displayLine.setVisibility(View.GONE);
					displayLayout.setVisibility(View.GONE);
					renewalLine.setVisibility(View.GONE);
					renewalLayout.setVisibility(View.GONE);
					errorTipLayout.setVisibility(View.VISIBLE);
					errorTipLine.setVisibility(View.VISIBLE);
					errorTipButton.setOnClickListener(retryListener);
					return;
				} else {
					// Any other failure shows the server's "reason" text as a toast (what 12).
					bundle.putString("msg", jsonObject.getString("reason"));
					m.what = 12;
					m.setData(bundle);
					mBaseHandler.sendMessage(m);
					return;
				}
			}
			// Read only after a success code. For example, status 1 with flag 2 draws the display
			// switch on and the renewal switch on, with a tap on renewal leading to cancel.
			int state = Integer.parseInt(jsonObject.getString("status")); // 开关状态
																			// 2:关闭
																			// 1:开启
																			// 0：未开通
			int autostate = Integer.parseInt(jsonObject.getString("flag")); // 续订状态
																			// 1:关闭
																			// 2：开启
			if (operationState == OPERATION_SEARCH) { // 查询
				// Milliseconds since the request was sent.
				StatsReporter.record(2084, System.currentTimeMillis() - requestStartTime);  //来电显示查询耗时
				boolean open = false;
				// Any status but 0 means the service has been opened at some point. The flag and
				// the validity time are saved so a later status 0 shows "expired" instead of the
				// first-time prompt.
				if (state != 0) {
					KcUserConfig.setData(mContext,
							"IsHadOpenedCallDispaly", true);
					KcUserConfig.setData(mContext,
							"ValidityTime", jsonObject.getString("renewal_time"));
					open = true;
				}
				
				// The renewal switch is enabled only when the service was ever opened.
				updateSwitchViews(state,autostate,open);
				return;
			} else if (operationState == OPERATION_TURN_ON) { // 开启
				// Uses openStartTime, which sendOperate sets only for "open", and that is the only
				// path that reaches this branch.
				StatsReporter.record(2085, System.currentTimeMillis() - openStartTime);  //来电显示开通耗时
				KcUserConfig.setData(mContext,
						"IsHadOpenedCallDispaly", true);  //记录已开通过来电显示
				KcUserConfig.setData(mContext,
						"ValidityTime", jsonObject.getString("renewal_time"));

				// Stored before the redraw, so updateSwitchViews reads the new ValidityTime.
				updateSwitchViews(state,autostate,true);

				bundle.putString("msg", getResources().getString(
						R.string.call_display_haveopen));
				m.what = 13;
			} else if (operationState == OPERATION_CANCELAUTORENEWAL) { // 取消续订
				// Renewal changes keep the renewal switch enabled so it can be toggled back.
				updateSwitchViews(state,autostate,true);

				bundle.putString("msg", getResources().getString(
						R.string.call_renew_haveclose));
				m.what = 13;
			} else if (operationState == OPERATION_RECOVERAUTORENEWAL) { // 恢复续订
				updateSwitchViews(state,autostate,true);
				bundle.putString("msg", getResources().getString(
						R.string.call_renew_haveopen));
				m.what = 13;
			} else if (operationState == OPERATION_TURN_OFF) { // 关闭
				// Passing false disables the renewal switch once the display service is off.
				updateSwitchViews(state,autostate,false);
				bundle.putString("msg", getResources().getString(
						R.string.call_display_haveclose));
				m.what = 13;
			}

		} catch (Exception e) {
			// Parse or lookup failures end here.
			e.printStackTrace();
			// Only open, cancel and stop get a failure text. Search and recover leave what at 0
			// with an empty bundle, which the switch in handleBaseMessage ignores.
			if (operationState == OPERATION_TURN_ON) {
				bundle.putString("msg", getResources().getString(
						R.string.call_display_openfail));
				m.what = 12;
			} else if (operationState == OPERATION_CANCELAUTORENEWAL) {
				bundle.putString("msg", getResources().getString(
						R.string.call_display_close_renewfail));
				m.what = 12;
			} else if (operationState == OPERATION_TURN_OFF) {
				bundle.putString("msg", getResources().getString(
						R.string.call_display_closefail));
				m.what = 12;
			}
		}
		// The success branches reach here with what 13 and a success text.
		m.setData(bundle);
		mBaseHandler.sendMessage(m);
	}

	/**
	 * Redraws both sections from the server's status (0 not opened, 1 on, 2 off) and renewal flag
	 * (1 off, 2 on). It also attaches the listener that matches each state, so the next tap always
	 * sends the reverse operation.
	 */
	private void updateSwitchViews(int state,int autostate,boolean switchEnable) {
		// Everything is hidden first, so only the sections picked below become visible.
		errorTipLayout.setVisibility(View.GONE);
		errorTipLine.setVisibility(View.GONE);
		displayLayout.setVisibility(View.GONE);
		displayLine.setVisibility(View.GONE);
		renewalLayout.setVisibility(View.GONE);
		renewalLine.setVisibility(View.GONE);
		switch (state) {
		case 0:// 未开启
			// Status 0 splits on whether the service was ever opened: if yes, it shows as expired
			// with the stored validity time. If never opened, it shows the open prompt and returns
			// before the renewal section is drawn.
			if (KcUserConfig.getDataBoolean(mContext,
					"IsHadOpenedCallDispaly", false)) {
				stateText.setText(getResources().getString(
						R.string.display_haveexpire));
				stateText.setVisibility(View.VISIBLE);
				displaySwitch.setImageResource(R.drawable.choose_no);
				displayInfoText.setText(getResources().getString(
						R.string.call_display_open_time_info,
						KcUserConfig.getDataString(mContext, "ValidityTime")));
				displayLayout.setVisibility(View.VISIBLE);
				displayLine.setVisibility(View.VISIBLE);
				displaySwitch.setOnClickListener(openSwitchListener);
			} else {
				stateText.setVisibility(View.GONE);
				displaySwitch.setImageResource(R.drawable.choose_no);
				displayInfoText.setText(getResources().getString(
						R.string.call_display_open_prompt));
				displayLayout.setVisibility(View.VISIBLE);
				displayLine.setVisibility(View.VISIBLE);
				displaySwitch.setOnClickListener(openSwitchListener);
				// 从未开通过时不显示续订设置
				return;
			}
			break;
		case 1:// 开启
			stateText.setText(getResources().getString(
					R.string.display_haveopen));
			stateText.setVisibility(View.VISIBLE);
			displaySwitch.setImageResource(R.drawable.choose_yes);
			displayInfoText.setText(getResources().getString(
					R.string.call_display_open_time_info,
					KcUserConfig.getDataString(mContext, "ValidityTime")));
			displayLayout.setVisibility(View.VISIBLE);
			displayLine.setVisibility(View.VISIBLE);
			// When on, a tap leads to the "stop" confirmation.
			displaySwitch.setOnClickListener(cancelOpenListener);
			break;
		case 2:// 关闭
			stateText.setText(getResources().getString(
					R.string.display_haveclose));
			stateText.setVisibility(View.VISIBLE);
			displaySwitch.setImageResource(R.drawable.choose_no);
			displayInfoText.setText(getResources().getString(
					R.string.call_display_open_time_info,
					KcUserConfig.getDataString(mContext, "ValidityTime")));
			displayLayout.setVisibility(View.VISIBLE);
			displayLine.setVisibility(View.VISIBLE);
			// When off, a tap sends "recover", the same operation as restoring renewal, so the
			// reply is handled under OPERATION_RECOVERAUTORENEWAL.
			displaySwitch.setOnClickListener(reopenListener);
			break;
		// Other status values leave the display section hidden.
		default:
			break;
		}

		// Flag 1 wires the restore listener and flag 2 the cancel listener. Other values leave the
		// renewal section hidden.
		switch (autostate) {
		case 1://续订状态关闭
			renewalStateText.setText(getResources().getString(
					R.string.display_haveclose));
			renewalSwitch.setImageResource(R.drawable.choose_no);
			renewalInfoText.setText(getResources().getString(
					R.string.call_display_renew_prompt));
			renewalLayout.setVisibility(View.VISIBLE);
			renewalLine.setVisibility(View.VISIBLE);
			renewalSwitch.setOnClickListener(renewOpenListener);
			break;
		case 2://续订状态开启
			renewalStateText.setText(getResources().getString(
					R.string.display_haveopen));
			renewalSwitch.setImageResource(R.drawable.choose_yes);
			renewalInfoText.setText(getResources().getString(
					R.string.call_display_renew_closeprompt));
			renewalLayout.setVisibility(View.VISIBLE);
			renewalLine.setVisibility(View.VISIBLE);
			renewalSwitch.setOnClickListener(renewCancelListener);
			break;
		default:
			break;
		}
		// Applied whatever the flag is, even when the renewal section stayed hidden.
		renewalSwitch.setEnabled(switchEnable);
	}

	/**
	 * Both codes show the bundled "msg" as a short toast; 12 is used for failures and 13 for
	 * successes.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 12:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		case 13:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	/**
	 * 开通失败提示框的点击事件
	 * 
	 * @ClassName: ErrorDialogListener
	 */
	private class ErrorDialogListener implements DialogInterface.OnClickListener {

		/**
		 * Only closes the dialog; nothing else changes.
		 */
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Used only in call-answer mode, where onCreate attaches it.
	 */
	private View.OnClickListener answerSwitchListener = new AnswerSwitchClickListener();
	/**
	 * Mirrors the stored "call_answer_switch" value. onCreate loads it, and the dialog listeners
	 * below update it.
	 */
	boolean callAnswerSwitch = true;

	/**
	 * The dialog offers the opposite of the current state. Nothing changes until the listener
	 * handed to the dialog runs.
	 */
	private class AnswerSwitchClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			CharSequence title;
			CharSequence message;
			DialogInterface.OnClickListener listener;
			if (callAnswerSwitch) {
				title = getResources().getString(R.string.call_answer_close_title);
				message = Html.fromHtml(getResources().getString(R.string.call_answer_close_info));
				listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The image, the stored value and the field are updated together so that
						// they stay in step.
						displaySwitch.setImageResource(R.drawable.choose_no);
						KcUserConfig.setData(mContext, "call_answer_switch", false);
						callAnswerSwitch = false;
					}
				};
			} else {
				title = getResources().getString(R.string.call_answer_open_title);
				message = Html.fromHtml(getResources().getString(R.string.call_answer_open_info));
				listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						displaySwitch.setImageResource(R.drawable.choose_yes);
						KcUserConfig.setData(mContext, "call_answer_switch", true);
						callAnswerSwitch = true;
					}
				};
			}
			showMessageDialog(title, message, 0, listener, null, getResources().getString(R.string.ok), mContext);
		}
		
	}
	/**
	 * Attached by updateSwitchViews when the status is 0.
	 */
	private View.OnClickListener openSwitchListener = new OpenClickListener();

	/**
	 * 开启来电显示的点击事件
	 * 
	 * @ClassName: OpenClickListener
	 */
	private class OpenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the positive button sends "open"; the negative one does nothing.
			showYesNoDialog(R.string.call_display_open_confirm,
					R.string.call_display_open_confirm_info,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendOperate("open");
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消时不做处理
						}
					});

		}
	}

	/**
	 * Attached when the status is 1 (on).
	 */
	private View.OnClickListener cancelOpenListener = new CancelOpenClickListener();

	/**
	 * 取消开通
	 * 
	 * @ClassName: CancelOpenClickListener
	 */
	private class CancelOpenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only BUTTON_POSITIVE sends "stop"; any other button just closes the dialog.
			showMessageDialog(
					R.string.call_display_close_confirm,
					mContext.getResources().getString(
							R.string.call_display_close_confirm_info),
					0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//如果是取消，那么就不做任何的操作直接隐藏
							if (which == DialogInterface.BUTTON_POSITIVE) {
								sendOperate("stop");
								// 结果在handleKcBroadcast中处理
							}
						}
					}, getResources().getString(R.string.confirm_close),
					getResources().getString(R.string.think_twice), mContext);
		}
	}

	/**
	 * Attached when the status is 2 (off).
	 */
	private View.OnClickListener reopenListener = new ReopenClickListener();

	/**
	 * 恢复开通
	 * 
	 * @ClassName: ReopenClickListener
	 */
	private class ReopenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showMessageDialog(
					R.string.call_display_recover_confirm,
					mContext.getResources().getString(
							R.string.call_display_recover_confirm_info),
					0, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							//如果是取消，那么就不做任何的操作直接隐藏
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// Switches operationState to OPERATION_RECOVERAUTORENEWAL, which
								// picks the success and failure texts for the reply.
								sendOperate("recover");
							}
						}
					}, getResources().getString(R.string.confirm_operat),
					getResources().getString(R.string.think_twice), mContext);

		}
	}

	/**
	 * Attached when the renewal flag is 2.
	 */
	private View.OnClickListener renewCancelListener = new RenewCancelClickListener();

	/**
	 * 取消续订
	 * 
	 * @ClassName: RenewCancelClickListener
	 */
	private class RenewCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showMessageDialog(
					R.string.call_display_renew_confirm,
					mContext.getResources().getString(
							R.string.call_display_renew_confirm_info),
					0, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							//如果是取消，那么就不做任何的操作直接隐藏
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// Maps to OPERATION_CANCELAUTORENEWAL in sendOperate.
								sendOperate("cancel");
							}
						}
					}, getResources().getString(R.string.yes), getResources()
							.getString(R.string.no), mContext);
		}
	}

	/**
	 * Attached when the renewal flag is 1.
	 */
	private View.OnClickListener renewOpenListener = new RenewOpenClickListener();

	/**
	 * 恢复续订
	 * 
	 * @ClassName: RenewOpenClickListener
	 */
	private class RenewOpenClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showMessageDialog(
					R.string.call_display_renew_stop_confirm,
					mContext.getResources().getString(
							R.string.call_display_renew_stop_confirm_info),
					0, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							//如果是取消，那么就不做任何的操作直接隐藏
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// Sends the same "recover" operation as ReopenClickListener.
								sendOperate("recover");
							}
						}
					}, getResources().getString(R.string.yes), getResources()
							.getString(R.string.no), mContext);

		}
	}

	/**
	 * Attached only after a failed search.
	 */
	private View.OnClickListener retryListener = new RetryClickListener();
	/**
	 * 重试
	 * 
	 * @ClassName: RetryClickListener
	 */
	private class RetryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A success redraw through updateSwitchViews hides the error section again.
			sendOperate("search");
		}
	}

	/**
	 * Boxed and null until set. openStartTime is set only for "open", and requestStartTime after
	 * each request is sent.
	 */
	private Long openStartTime,requestStartTime;  //报备的时间
	/**
	 * 发送Operate
	 * 
	 * @Title: sendOperate
	 * @return void
	 */
	final void sendOperate(String operate) {
		String showMsg = "";
		if ("search".equals(operate)) {
			operationState = OPERATION_SEARCH;
			showMsg = getString(R.string.loading_special_info);
		} else if ("open".equals(operate)) {
			openStartTime = System.currentTimeMillis(); 
			StatsReporter.record(1083, openStartTime / 1000);  //记录开通点击时间
			operationState = OPERATION_TURN_ON;
			showMsg = getString(R.string.call_display_turnningmsg);
		} else if ("cancel".equals(operate)) {
			operationState = OPERATION_CANCELAUTORENEWAL;
			showMsg = getString(R.string.call_display_cancelmsg);
		} else if ("recover".equals(operate)) {
			operationState = OPERATION_RECOVERAUTORENEWAL;
			showMsg = getString(R.string.call_display_recovermsg);
		} else if ("stop".equals(operate)) {
			operationState = OPERATION_TURN_OFF;
			showMsg = getString(R.string.turnning_off_msg);
		}
		loadProgressDialog(showMsg, false);
		// Removes any receiver left from an earlier request through the base class before a new
		// one is registered, so one receiver listens for the reply action.
		unregisterKcBroadcast();
		// 注册广播
		IntentFilter callDispayIntentFilter = new IntentFilter();
		// This action must match the reply action passed to requstServiceMethod below, or
		// handleKcBroadcast never hears the result.
		callDispayIntentFilter.addAction("com.kc.logic.openservice");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, callDispayIntentFilter);

		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
		hashtable.put("operate", operate);
		// The operate string is the only parameter sent to "user/show_num".
		KcCoreService.requstServiceMethod(mContext, "user/show_num",
				hashtable, "com.kc.logic.openservice", "uid");
		// Taken after the request is sent; the search branch subtracts it to report elapsed time.
		requestStartTime = System.currentTimeMillis();
	}

}
