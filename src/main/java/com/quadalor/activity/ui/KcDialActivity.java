/*
 * Drives the dial screen: a keypad that feeds digits into the number field, a search result list,
 * a call log list, and a lead bar that asks the user to register, to bind a phone, or shows a
 * gift-time countdown. Keypad clicks go through handleKeyInput, which sends synthetic key events
 * to the EditText and updates the empty-log hint and the shared search results; playDtmfTone can
 * also play a tone on a worker thread. initLeadViews picks the lead bar content from stored user
 * config and starts, via scheduleTimers, a speaker animation and a one-second countdown that
 * handleMessage advances. onCreate wires views, listeners, four broadcast receivers and the tone
 * generator, and onDestroy unregisters those receivers and releases the generator under the same
 * lock.
 */
package com.quadalor.activity.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseLibListActivity;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.quadalor.activity.service.KcHelpActivity;
import com.quadalor.adapter.CallLogAdapter;
import com.quadalor.adapter.DialSearchAdapter;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;
import com.quadalor.util.CallLogHelper;
import com.quadalor.util.StatsReporter;

public class KcDialActivity extends KcBaseLibListActivity implements View.OnClickListener, View.OnLongClickListener,
		DialpadToggle {

	/**
	 * Message codes handled in handleMessage; the three SPEAKER_FRAME values form a cycle, each
	 * frame posting the next one.
	 */
	private static final int PHONE_FORM_ERROR = 0;
	private static final int SHOW_CONFIRMATION_DIALOG = 1; 
	private static final int BUILD_ADAPTER_AND_UPDATE = 2;
	private static final int CHECK_FOR_EXPIRATION = 3;
	private static final int DECREMENT_TIMER = 10;
	static final int SPEAKER_FRAME_1 = 100;
	static final int SPEAKER_FRAME_2 = 101;
	static final int SPEAKER_FRAME_3 = 102;
	/**
	 * Menu id for clearing all records; the other menu item uses the literal 3 in both
	 * onPrepareOptionsMenu and onOptionsItemSelected.
	 */
	private static final int DIALER_MENU_DELETE = Menu.FIRST + 1;
	private static final String HOME_EXIT_KEY = "HomeExit";
	/**
	 * Static, so it is shared across instances and reassigned by each onCreate.
	 */
	public static LinearLayout dialpadLayout;
	ListView callLogListView;
	EditText phoneNumberEdit;
	private ImageButton deleteCharButton;
	DialSearchAdapter dialAdapter = null;
	AudioManager audioManager;
	TextView emptyView;
	private CallLogAdapter callLogAdapter;
	/**
	 * Static, so it is shared across instances and reassigned by each onCreate.
	 */
	public static boolean dialpadShown = false;
	private TextView callLogNullText;
	ListView dialListView;
	/**
	 * Set to "invalid" in onDestroy, so a SHOW_CONFIRMATION_DIALOG message that arrives after
	 * teardown no longer calls showDialog.
	 */
	private String validState = "valid";
	LinearLayout titleLayout;
	LinearLayout deleteLayout;
	public static DialInputCallback dialCallback;
	private LinearLayout editDialLayout;
	ToneGenerator toneGenerator;
	/**
	 * Guards creation of toneGenerator in onCreate and its release in onDestroy, so the two never
	 * interleave.
	 */
	private Object toneLock = new Object();

	private ProgressDialog progressDialog2;
	private InputMethodManager inputMethodManager;
	private BroadcastReceiver callReceiver = new DialCallReceiver(this);
	private ImageButton closeLeadButton;
	ImageButton speakerButton;
	RelativeLayout userLeadLayout;
	private TextView leadTimeText;
	private ImageView leadPromptImage;
	private Button leadActionButton;
	/**
	 * Seconds of gift time left, parsed from the stored "RegSurplus" value and lowered by one on
	 * each DECREMENT_TIMER message.
	 */
	private long remainingTime = 0;
	private final String logTag = KcDialActivity.class.getSimpleName();

	private boolean regAwardEnabled = false;

	/**
	 * True once the animation and countdown chains are posted; scheduleTimers checks it so it
	 * never starts a second copy.
	 */
	private boolean handlerScheduled = false;

	/**
	 * Builds a two-state background: the selected state shows iconId and any other state shows the
	 * normal tab icon. The empty state set matches every state, so it must be added last or the
	 * selected icon would never be chosen.
	 */
	private void setIconState(View v, int iconId) {
		ImageView setTabPic = (ImageView) v.findViewById(R.id.icon);
		StateListDrawable newBG = new StateListDrawable();
		newBG.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(iconId));
		newBG.addState(new int[] {}, getResources().getDrawable(R.drawable.ic_tab_visibility_normal));
		setTabPic.setBackgroundDrawable(newBG);
	}

	/**
	 * The lead bar and the small title with the speaker button are shown as alternatives: exactly
	 * one group is visible after each call.
	 */
	private void setLeadVisible(boolean visible) {
		if (visible) {
			smallTitle.setVisibility(View.GONE);
			speakerButton.setVisibility(View.GONE);
			userLeadLayout.setVisibility(View.VISIBLE);
		} else {
			smallTitle.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.VISIBLE);
			userLeadLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * 根据登录、绑定状态和注册赠送时长显示引导栏
	 */
	final void initLeadViews() {

		speakerButton = (ImageButton) findViewById(R.id.userleadl_speaker_iv);
		speakerButton.setOnClickListener(speakerClickListener);

		userLeadLayout = (RelativeLayout) findViewById(R.id.userleadllayout);
		leadPromptImage = (ImageView) findViewById(R.id.userleadl_prompt);
		leadTimeText = (TextView) findViewById(R.id.userleadl_time_tv);
		leadActionButton = (Button) findViewById(R.id.userleadl_btn);
		closeLeadButton = (ImageButton) findViewById(R.id.userleadl_close_img);

		closeLeadButton.setOnClickListener(new CloseLeadClickListener(this));

		// Not logged in: the bar prompts registration, and both the button and the whole bar open
		// the same register handler.
		if (!isLogin()) {// 未注册
			leadPromptImage.setImageResource(R.drawable.userleadl_reg_prompt);
			leadTimeText.setVisibility(View.GONE);
			leadActionButton.setVisibility(View.VISIBLE);
			leadActionButton.setText(R.string.login_register);

			leadActionButton.setOnClickListener(new RegisterClickListener(this));
			userLeadLayout.setOnClickListener(new RegisterClickListener(this));

			setLeadVisible(true);

			scheduleTimers();

		} else {
			// A stored number shorter than three characters counts as unbound, so an empty value
			// also lands in this branch.
			if (KcUserConfig.getDataString(context, "PREFS_PHONE_NUMBER").length() < 3) {// 已注册,未绑定
				leadPromptImage.setImageResource(R.drawable.userleadl_bind_prompt);
				leadActionButton.setText("立即绑定");
				leadTimeText.setVisibility(View.GONE);
				leadActionButton.setVisibility(View.VISIBLE);

				leadActionButton.setOnClickListener(new BindPhoneClickListener(this));
				userLeadLayout.setOnClickListener(new BindPhoneClickListener(this));

				setLeadVisible(true);

				scheduleTimers();
			} else {

				// Whole seconds since the stored login-success time, using the stored value as
				// epoch seconds. For example, 150 seconds gives offlineMinutes 2.
				long offlineSeconds = (System.currentTimeMillis() / 1000 - KcUserConfig.getDataLong(context,
						KcUserConfig.JKEY_LOGIN_SUCCTIME));//登录成功后经过的秒数
				long offlineMinutes = offlineSeconds / 60;

				// Runs only when there is no gift-time limit (zero or less) or the login is still
				// within it. For example, with a limit of 30 and a login 45 minutes ago the block
				// is skipped and the lead views keep their layout defaults.
				if (KcUserConfig.getDataInt(context, KcUserConfig.JKEY_DEFAULT_REGGIFTTIME) <= 0
						|| offlineMinutes <= KcUserConfig.getDataInt(context, KcUserConfig.JKEY_DEFAULT_REGGIFTTIME)) {

					regAwardEnabled = KcUserConfig.getDataBoolean(context, "RegAwardSwitch", false);
					try {
						// A missing or non-numeric value throws, and the catch treats that as no
						// time left, which hides the bar below.
						remainingTime = Long.parseLong(KcUserConfig.getDataString(context, "RegSurplus"));
					} catch (Exception e) {
						e.printStackTrace();
						remainingTime = 0;
					}

					// The else-if below is the exact complement of this test, so exactly one of
					// the two branches runs.
					if (!regAwardEnabled || remainingTime <= 0) {
						userLeadLayout.setVisibility(View.GONE);
						speakerButton.setVisibility(View.GONE);
						if (KcUserConfig.getDataString(context, "VipValidtime").length() > 0) {
							showRightNavBtn(R.drawable.title_setting_vip);
						}
						smallTitle.setVisibility(View.VISIBLE);
					} else if (regAwardEnabled && remainingTime > 0) {
						if (KcUserConfig.getDataBoolean(context, "IsSetCallTishi", true)) {
							KcUserConfig.setData(context, "IsSetCallTishi", false);
						}
						hideRightNavBtn();

						// Minutes and seconds of the remaining time; for example, 754 seconds
						// gives "12:34".
						final String strTime = String.valueOf(remainingTime / 60) + ":" + remainingTime % 60;
						leadActionButton.setVisibility(View.GONE);
						leadPromptImage.setImageResource(R.drawable.userleadl_zengsong_prompt);
						leadTimeText.setVisibility(View.VISIBLE);
						leadTimeText.setText("倒计时:" + strTime);
						userLeadLayout.setVisibility(View.VISIBLE);

						setLeadVisible(true);

						scheduleTimers();
					}

					// Set in both sub-branches, so the bar opens the same handler whether it is
					// shown or hidden.
					userLeadLayout.setOnClickListener(new LeadLayoutClickListener(this));
				}

			}
		}

	}

	/**
	 * Guarded by handlerScheduled so that repeated calls to initLeadViews start only one speaker
	 * animation cycle and one countdown chain. Each animation step posts the next
	 * (SPEAKER_FRAME_2, SPEAKER_FRAME_3, SPEAKER_FRAME_1, every 500 ms), so the cycle keeps itself
	 * going once started. A second start would run two interleaved cycles.
	 */
	private void scheduleTimers() {
		// Both chains are posted only once per instance; onCreate resets the flag before calling
		// initLeadViews.
		if (!handlerScheduled) {
			handlerScheduled = true;
			baseHandler.sendEmptyMessageDelayed(SPEAKER_FRAME_2, 500);
			baseHandler.sendEmptyMessageDelayed(DECREMENT_TIMER, 1000);
		}
	}

	/**
	 * 收起拨号盘
	 */
	void hideDialpad() {
		// Does nothing if the pad is already hidden, so the callback and the tab icon update only
		// on a real change.
		if (dialpadLayout.getVisibility() == View.VISIBLE) {
			dialpadLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			if (dialCallback != null) {
				dialCallback.onDialInputChanged(false);
			}
			// Updates the icon on the dial tab view in KC2011, not on a view passed in by the
			// caller.
			setIconState(KC2011.dialTabView, R.drawable.ic_tab_invisibility_pressed);
		}
	}

	private View.OnClickListener speakerClickListener = new SpeakerClickListener(this);

	@Override
	protected final void handleMessage(Message msg) {

		// The base class handles its own message codes first; the switch below only reacts to this
		// class's constants.
		super.handleMessage(msg);

		switch (msg.what) {

			case PHONE_FORM_ERROR:
				mToast.show(getResources().getString(R.string.phone_form_error), Toast.LENGTH_SHORT);
				break;
			// The dialog may never have been created, hence the null check before dismissing it.
			case CHECK_FOR_EXPIRATION:
				if (progressDialog2 != null) {
					progressDialog2.dismiss();
				}
				break;
			case SPEAKER_FRAME_1:
				//播放喇叭动画
				speakerButton.setImageResource(R.drawable.speaker_1);
				baseHandler.sendEmptyMessageDelayed(SPEAKER_FRAME_2, 500);
				break;
			case SPEAKER_FRAME_2:
				speakerButton.setImageResource(R.drawable.speaker_2);
				baseHandler.sendEmptyMessageDelayed(SPEAKER_FRAME_3, 500);
				break;
			case SPEAKER_FRAME_3:
				speakerButton.setImageResource(R.drawable.speaker_3);
				baseHandler.sendEmptyMessageDelayed(SPEAKER_FRAME_1, 500);
				break;
			case SHOW_CONFIRMATION_DIALOG:
				// Skipped once onDestroy has set validState to "invalid".
				if ("valid".equals(validState))
					showDialog(0);

				break;
			case BUILD_ADAPTER_AND_UPDATE:
				// 创建通话记录适配器

				if (KcCoreService.callLogs.size() > 0) {
					callLogNullText.setVisibility(View.GONE);
				} else {
					callLogNullText.setVisibility(View.VISIBLE);
				}
				CallLogHelper.refresh();

				// A new adapter is built on each refresh, and the lead layout is passed in along
				// with the context.
				callLogAdapter = new CallLogAdapter(context, userLeadLayout);

				callLogListView.setAdapter(callLogAdapter);
				callLogListView.setDivider(getResources().getDrawable(R.drawable.line));

				break;
			case DECREMENT_TIMER:
				// If the user is not logged in or has no stored number, nothing is posted and the
				// countdown chain stops for good.
				if (isLogin() && KcUserConfig.getDataString(context, "PREFS_PHONE_NUMBER").length() > 0) {
					if (remainingTime > 0) {
						remainingTime--;
						long minute = remainingTime / 60;
						long second = remainingTime % 60;
						// When the lead bar is visible the countdown goes into the bar and the
						// title shows the fixed call-log text; otherwise the countdown takes over
						// the title. Seconds below ten get a zero pad, so 65 seconds left shows
						// "1:05".
						if (userLeadLayout.getVisibility() == View.VISIBLE) {
							titleTextView.setText("通话记录");
							if (second < 10) {
								leadTimeText.setText("倒计时 " + minute + ":0" + second);
							} else {
								leadTimeText.setText("倒计时 " + minute + ":" + second);
							}
						} else {
							if (second < 10) {
								titleTextView.setText("倒计时 " + minute + ":0" + second);
							} else {
								titleTextView.setText("倒计时 " + minute + ":" + second);
							}
						}
						// Each tick posts the next one a second later, so the chain keeps running
						// until remainingTime reaches zero.
						baseHandler.sendEmptyMessageDelayed(DECREMENT_TIMER, 1000);
					} else {
						// Time ran out: restore the title and swap the lead bar back for the small
						// title and speaker.
						titleTextView.setText("通话记录");
						setLeadVisible(false);
					}
				}
				break;
		}
	}

	@Override
	public final void toggleDialpad(View v) {
		// Only VISIBLE and GONE are handled; a pad left INVISIBLE is not changed by this call.
		int visibility = dialpadLayout.getVisibility();
		if (visibility == View.VISIBLE) {
			dialpadLayout.setVisibility(View.GONE);
			dialpadLayout.getVisibility();
			int imgid = R.drawable.ic_tab_invisibility_pressed;

			if (dialpadLayout.getVisibility() != View.GONE)
				imgid = R.drawable.ic_tab_visibility_pressed;

			getResources().getString(R.string.call);
			setIconState(v, imgid);
			if (dialCallback != null) {
				dialCallback.onDialInputChanged(false);
			}
		} else if (visibility == View.GONE) {
			dialpadLayout.setVisibility(View.VISIBLE);
			dialpadLayout.getVisibility();
			int imgid = R.drawable.ic_tab_invisibility_pressed;

			if (dialpadLayout.getVisibility() != View.GONE)
				imgid = R.drawable.ic_tab_visibility_pressed;

			getResources().getString(R.string.call);
			setIconState(v, imgid);
			// On show, the callback gets true only when the number field already holds text; with
			// an empty or missing field it gets false.
			if (dialCallback != null && phoneNumberEdit != null && phoneNumberEdit.getText().toString().length() > 0) {
				dialCallback.onDialInputChanged(true);
			} else {
				if (dialCallback != null) {
					dialCallback.onDialInputChanged(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.delete_img_layout:
			case R.id.DeleteCharacterButton: {
				// Clears the whole number, not one character.
				phoneNumberEdit.getText().clear();

				// Shows the speaker again in the cases where initLeadViews shows the lead bar: a
				// running gift countdown, not logged in, or a stored number shorter than three
				// characters.
				if (regAwardEnabled && remainingTime > 0 || !isLogin()
						|| KcUserConfig.getDataString(context, "PREFS_PHONE_NUMBER").length() < 3) {
					speakerButton.setVisibility(View.VISIBLE);
				}
				StatsReporter.searchResults.clear();
				dialAdapter.notifyDataSetChanged();
				deleteLayout.setVisibility(View.INVISIBLE);

				// After the clear the text is empty, so the hint depends only on whether any call
				// logs exist.
				if (phoneNumberEdit.getText().toString().length() == 0 && KcCoreService.callLogs.size() == 0) {
					callLogNullText.setVisibility(View.VISIBLE);
				} else {
					callLogNullText.setVisibility(View.GONE);
				}

				break;
			}
			case R.id.DigitOneButton: {
				handleKeyInput(KeyEvent.KEYCODE_1);
				playDtmfTone(1);
				break;
			}

			case R.id.DigitTwoButton: {
				handleKeyInput(KeyEvent.KEYCODE_2);
				playDtmfTone(2);
				break;
			}

			case R.id.DigitThreeButton: {
				handleKeyInput(KeyEvent.KEYCODE_3);
				playDtmfTone(3);
				break;
			}

			case R.id.DigitFourButton: {
				playDtmfTone(4);
				handleKeyInput(KeyEvent.KEYCODE_4);
				break;
			}

			case R.id.DigitFiveButton: {
				handleKeyInput(KeyEvent.KEYCODE_5);
				playDtmfTone(5);
				break;
			}

			case R.id.DigitSixButton: {
				handleKeyInput(KeyEvent.KEYCODE_6);
				playDtmfTone(6);
				break;
			}

			case R.id.DigitSevenButton: {
				handleKeyInput(KeyEvent.KEYCODE_7);
				playDtmfTone(7);
				break;
			}

			case R.id.DigitEightButton: {
				handleKeyInput(KeyEvent.KEYCODE_8);
				playDtmfTone(8);
				break;
			}

			case R.id.DigitNineButton: {
				handleKeyInput(KeyEvent.KEYCODE_9);
				playDtmfTone(9);
				break;
			}

			case R.id.DigitHelperButton: {
				// Opens help only with a network connection and a passed login check; a failed
				// check returns before the tone below plays.
				if (KcNetWorkTools.isNetworkAvailable(context)) {
					if (!checkLoginWithPrompt()) {
						return;
					}
					Intent mainIntent = new Intent(context, KcHelpActivity.class);
					context.startActivity(mainIntent);
				} else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
				// Plays the same tone as digit seven, whether or not help was opened.
				playDtmfTone(7);
				break;
			}

			case R.id.DigitZeroButton: {
				handleKeyInput(KeyEvent.KEYCODE_0);
				playDtmfTone(0);
				break;
			}

			case R.id.DigitDeleteButton: {
				handleKeyInput(KeyEvent.KEYCODE_DEL);
				playDtmfTone(15);
				break;
			}
			default:
				break;

		}
	}

	/**
	 * 播放拨号按键的sound
	 */
	private void playDtmfTone(int key) {
		// The keypad-tone preference defaults to false, so no tone plays until the user turns it
		// on.
		boolean dialTone = KcUserConfig.getDataBoolean(context,KcUserConfig.JKEY_SETTING_KEYPAD_TONE,false);
		if (dialTone) {
			// Each press starts a new thread, so the click handler never waits on tone playback.
			Thread thread = new DtmfToneThread(this, key);
			thread.start();
		}
	}

	/**
	 * 将按键事件交给号码输入框，并刷新空记录提示
	 */
	private void handleKeyInput(int keyCode) {

		// A synthetic key-down is fed to the EditText, so it inserts or deletes at the cursor the
		// same way a hardware key press would.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);

		phoneNumberEdit.onKeyDown(keyCode, event);

		if (phoneNumberEdit.getText().toString().length() == 0 && KcCoreService.callLogs.size() == 0) {
			callLogNullText.setVisibility(View.VISIBLE);
		} else {
			callLogNullText.setVisibility(View.GONE);
		}

		// When a delete empties the field, the shared search results are cleared and the list is
		// told to redraw.
		if (keyCode == KeyEvent.KEYCODE_DEL && phoneNumberEdit.getText().toString().length() <= 0) {
			StatsReporter.searchResults.clear();
			dialAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dial_layout);
		// Set before the views are looked up, so later calls in this method can already report
		// input state through it.
		dialCallback = (DialInputCallback)KC2011.instance;

		initTitleNavBar();
		this.titleTextView.setText(getResources().getString(R.string.dial_top_title));
		
		if (KcUserConfig.getDataString(context, "VipValidtime").length() > 0) {
			showRightNavBtn(R.drawable.title_setting_vip);
		}
		dialpadLayout = (LinearLayout) findViewById(R.id.dialpad);

		dialListView = getListView();
		emptyView = (TextView) findViewById(android.R.id.empty);
		new DialLoadTask(this).execute();
		phoneNumberEdit = (EditText) findViewById(R.id.PhoneNumberView);
		callLogNullText = (TextView) findViewById(R.id.calllog_null_pro);
		callLogListView = (ListView) findViewById(R.id.calllog_list);
		titleLayout = (LinearLayout) findViewById(R.id.title);

		// A pending number is used only if it parses; on success it is cleared so it fills the
		// field once, and on failure it stays for a later attempt.
		if (!"".equals(StatsReporter.pendingNumber)) {
			String phoneNo = AppNavigator.parsePhoneNumber(StatsReporter.pendingNumber);
			if (phoneNo != null) {
				// TYPE_NULL makes the field non-editable by the soft keyboard; digits still arrive
				// through the keypad's synthetic key events.
				phoneNumberEdit.setInputType(InputType.TYPE_NULL);
				phoneNumberEdit.setText(phoneNo);
				phoneNumberEdit.requestFocus();
				StatsReporter.pendingNumber = "";
			}
		}

		findViewById(R.id.DigitOneButton).setOnClickListener(this);
		findViewById(R.id.DigitTwoButton).setOnClickListener(this);
		findViewById(R.id.DigitThreeButton).setOnClickListener(this);
		findViewById(R.id.DigitFourButton).setOnClickListener(this);
		findViewById(R.id.DigitFiveButton).setOnClickListener(this);
		findViewById(R.id.DigitSixButton).setOnClickListener(this);
		findViewById(R.id.DigitSevenButton).setOnClickListener(this);
		findViewById(R.id.DigitEightButton).setOnClickListener(this);
		findViewById(R.id.DigitNineButton).setOnClickListener(this);
		findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
		// The delete key, the zero key and both clear controls also get long-click handling in
		// onLongClick.
		findViewById(R.id.DigitDeleteButton).setOnLongClickListener(this);

		findViewById(R.id.DigitHelperButton).setOnClickListener(this);
		findViewById(R.id.DigitZeroButton).setOnClickListener(this);
		findViewById(R.id.DigitZeroButton).setOnLongClickListener(this);

		deleteCharButton = (ImageButton) findViewById(R.id.DeleteCharacterButton);
		deleteCharButton.setOnClickListener(this);
		deleteCharButton.setOnLongClickListener(this);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_img_layout);
		deleteLayout.setOnClickListener(this);
		deleteLayout.setOnLongClickListener(this);

		phoneNumberEdit.addTextChangedListener(new PhoneNumberWatcher(this));

		dialAdapter = new DialSearchAdapter(this);
		dialListView.setAdapter(dialAdapter);
		dialListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		editDialLayout = (LinearLayout) findViewById(R.id.edit_dia_img_layout);
		editDialLayout.setOnClickListener(null);
		dialListView.setOnScrollListener(new DialListScrollListener(this));
		callLogListView.setOnScrollListener(new CallLogScrollListener(this));

		// Allows initLeadViews, called next, to start this instance's animation and countdown.
		handlerScheduled = false;

		initLeadViews();

		// 用户领取充值消息
		IntentFilter regSendIntentFilter = new IntentFilter("com.quadalor.regsendmoeny");
		// The receiver fields are assigned in their initializers, which run before onCreate, so
		// they are non-null here. Each receiver registered in this method is unregistered in
		// onDestroy.
		registerReceiver(regSendReceiver, regSendIntentFilter);
		IntentFilter callIntentF = new IntentFilter();
		callIntentF.addAction("com.quadalor.dial.call");
		callIntentF.addAction("com.quadalor.show.calllog");
		registerReceiver(callReceiver, callIntentF);
		Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
		synchronized (toneLock) {
			if (toneGenerator == null) {
				try {
					// MAX_VOLUME is 100, so the generator plays at 60. The constructor can throw a
					// RuntimeException, and then toneGenerator stays null.
					toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC,
							ToneGenerator.MAX_VOLUME * 3 / 5);
					// Volume keys then adjust the music stream, the same stream the tones use,
					// while this activity is in front.
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					toneGenerator = null;
				}
			}
		}

		phoneNumberEdit.setOnTouchListener(new PhoneNumberTouchListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed at start, since the keypad is the input method.
		inputMethodManager.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);

		unregisterCloseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sangcall.action.setcallphone");
		registerReceiver(setCallPhoneReceiver, intentFilter);

		KcApplication.getInstance().addActivity(this);
		new IntentFilter().addAction("com.quadalor.updatetipscontent");
		IntentFilter editTextResetFilter=	new IntentFilter("RECEIVER_SET_EDITTECT_NULL");
		registerReceiver(editTextResetReceiver, editTextResetFilter);
	}

	private BroadcastReceiver regSendReceiver = new RegSendMoneyReceiver(this);
	private BroadcastReceiver setCallPhoneReceiver = new SetCallPhoneReceiver(this);
	private BroadcastReceiver editTextResetReceiver=new ClearNumberReceiver(this);

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared search results and marks the activity invalid before the receivers are
		// unregistered.
		super.onDestroy();
		StatsReporter.searchResults.clear();
		this.unregisterReceiver(callReceiver);
		validState = "invalid";
		unregisterCloseReceiver();
		if (regSendReceiver != null) {
			this.unregisterReceiver(regSendReceiver);
		}
		this.unregisterReceiver(setCallPhoneReceiver);
		this.unregisterReceiver(editTextResetReceiver);
		// Released under the same lock as creation, then set to null so a later check sees no
		// generator.
		synchronized (toneLock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not pop this activity: it goes to the home screen, exits through the
		// application, and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AppNavigator.backToHome(context);
			KcApplication.getInstance().exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.delete_img_layout:
			case R.id.DeleteCharacterButton: {
				// Delete long-presses clear the whole number, and the speaker returns only when a
				// gift countdown is running.
				phoneNumberEdit.getText().clear();
				if (regAwardEnabled && remainingTime > 0) {
					speakerButton.setVisibility(View.VISIBLE);
				}
				StatsReporter.searchResults.clear();
				dialAdapter.notifyDataSetChanged();
				return true;
			}
			case R.id.DigitDeleteButton: {
				phoneNumberEdit.getText().clear();
				if (regAwardEnabled && remainingTime > 0) {
					speakerButton.setVisibility(View.VISIBLE);
				}
				StatsReporter.searchResults.clear();
				dialAdapter.notifyDataSetChanged();
				return true;
			}

			case R.id.DigitZeroButton: {
				// A long press on zero enters a plus sign through the same synthetic key path as
				// the digits.
				handleKeyInput(KeyEvent.KEYCODE_PLUS);
				break;
			}
			default:
				// Unhandled views return false so other long-click handling can run.
				return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
			case DIALER_MENU_DELETE:
				String title = "KC" + getResources().getString(R.string.prompt);
				// The confirm and cancel listeners receive this activity, so the clearing itself
				// happens in them.
				new DialogBuilder(context).setTitle(title)
						.setMessage(getResources().getString(R.string.dial_clean_sure))
						.setPositiveButton(getResources().getString(R.string.ok), new ClearCallLogConfirmListener(this))
						.setNegativeButton(getResources().getString(R.string.cancel), new ClearCallLogCancelListener(this))
						.create().show();
				break;
			case 3:
				intent = new Intent();
				intent.setClass(this, KcMakeMoneyActivity.class);
				KcDialActivity.this.startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The menu is rebuilt on each prepare, so items never pile up, and they appear only while
		// the number field is empty.
		menu.clear();

		if (phoneNumberEdit != null && phoneNumberEdit.getText().toString().length() == 0) {
			menu.add(0, DIALER_MENU_DELETE, 0, getResources().getString(R.string.dial_clean_allrecord)).setIcon(
					R.drawable.menu_delete);
			menu.add(0, 3, 0, getResources().getString(R.string.dial_recommend_friends)).setIcon(
					R.drawable.menu_tjhy);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Long currentTime = System.currentTimeMillis();

		// Both stats entries are stamped with the current time in whole seconds.
		StatsReporter.record(1021, currentTime / 1000);
		StatsReporter.record(1041, currentTime / 1000);

		// Reports the input state again on each resume, because the number field may have changed
		// while the activity was paused.
		if (phoneNumberEdit.getText().length() > 0) {
			if (dialCallback != null) {
				dialCallback.onDialInputChanged(true);
			}
		} else {
			if (dialCallback != null) {
				dialCallback.onDialInputChanged(false);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the saved state with the HomeExit flag.
		outState.putBoolean(HOME_EXIT_KEY, true);
	}

}
