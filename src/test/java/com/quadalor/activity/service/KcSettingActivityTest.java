/*
 * Drives the settings tab, as KC2011 hosts it, against the stub app server. It checks that each
 * row starts its screen, that rows check login and network first, and that the upgrade badge,
 * keypad tone, password prompt and logout behave. setUp starts the server, signs in, stores a
 * phone number and turns the password prompt off, so only the test that wants the prompt sees it;
 * tearDown stops the server. Each check clicks a row and then consumes the next started intent, so
 * it reads only the intent its own click produced.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.badge.view.BadgeIndicator;
import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.SplashActivity;
import com.quadalor.TestServers;
import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcDialog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcSettingActivityTest {
	/**
	 * A fresh stub server is started for each test and stopped in tearDown, so account state never
	 * carries from one test to the next.
	 */
	private KcServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		app = RuntimeEnvironment.getApplication();
		// Signing in here makes every row act as for a logged-in user; rowsCheckNetworkAndLogin
		// undoes this by blanking the stored password.
		TestServers.signedIn(server);
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13800138000");
		// With UpdatePwdTip false, the password-change dialog stays closed when the tab opens;
		// passwordPromptShowsOnce turns it on to see that dialog.
		KcUserConfig.setData(app, "UpdatePwdTip", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The settings tab as KC2011 hosts it. */
	private static KcSettingActivity settingsTab() throws Exception {
		return MainTabs.tab(Robolectric.setupActivity(KC2011.class), KC2011.TAB_SETTING);
	}

	/**
	 * Clicks a row and returns the class name of the activity it started, or null when the click
	 * started nothing, as happens when a login dialog or network toast shows instead.
	 * getNextStartedActivity also removes the intent, so the next call sees only its own click.
	 */
	private static String opened(KcSettingActivity act, int row) {
		act.findViewById(row).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void settingsTabRowsOpenTheirScreens() throws Exception {
		KcSettingActivity act = settingsTab();
		assertEquals(act.getString(R.string.setting_top_title), ((TextView) act.findViewById(R.id.sys_title_txt)).getText().toString());
		assertEquals(KcPersonalActivity.class.getName(), opened(act, R.id.set_personal_user));
		assertEquals(KcSearchBalanceActivity.class.getName(), opened(act, R.id.set_check_balance_id));
		assertEquals(KcCallDisplayActivity.class.getName(), opened(act, R.id.set_call_disp_id));
		assertEquals(KcDialSettingActivity.class.getName(), opened(act, R.id.set_dial_setting));
		assertEquals(KcDefCallActivity.class.getName(), opened(act, R.id.set_def_call_id));
		assertEquals(KcFeedBackActivity.class.getName(), opened(act, R.id.set_feedback_id));
		assertEquals(KcAboutActivity.class.getName(), opened(act, R.id.set_about_id));
		assertEquals(KcRebindActivity.class.getName(), opened(act, R.id.set_bind_phone_id));
		// The answer row is checked by the isCallAnswer extra on its started intent, not by a
		// class name.
		act.findViewById(R.id.set_dial_answer_id).performClick();
		assertTrue(shadowOf(act).getNextStartedActivity().getBooleanExtra("isCallAnswer", false));

		// The cost row's intent is fed straight into KcHtmlActivity, so the title and the bundled
		// asset page must both come from that intent's contents.
		act.findViewById(R.id.set_cost_info_id).performClick();
		Intent html = shadowOf(act).getNextStartedActivity();
		KcHtmlActivity page = Robolectric.buildActivity(KcHtmlActivity.class, html).setup().get();
		assertEquals("资费说明", ((TextView) page.findViewById(R.id.sys_title_txt)).getText().toString());
		assertEquals("file:///android_asset/price.html",
				shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl());
	}

	@Test
	public void rowsCheckNetworkAndLogin() throws Exception {
		// With an empty stored password the tab treats the user as signed out. The exit button is
		// hidden, and the call-display row shows a login dialog instead of starting a screen.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "");
		KcSettingActivity act = settingsTab();
		assertEquals(View.GONE, act.findViewById(R.id.setting_exit_btn).getVisibility());
		assertNull(opened(act, R.id.set_call_disp_id));
		assertEquals(act.getString(R.string.call_display_login_prompt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// With no active network the balance row starts nothing and shows the no-network toast.
		// This runs after the login check, so each gate is seen on its own.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(opened(act, R.id.set_check_balance_id));
		assertEquals(act.getString(R.string.not_network_connon_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keypadToneAndNewVersionBadge() throws Exception {
		// Storing an upgrade URL before the tab is built is what the badge check below relies on
		// to find a visible "New" badge.
		KcUserConfig.setData(app, "JKey_UpgradeUrl", "http://127.0.0.1/upgrade/kc-upgrade.apk");
		KcSettingActivity act = settingsTab();
		// The badge is found as the second child of the version icon's parent. The lookup
		// therefore depends on BadgeIndicator sitting right after that icon.
		View badge = ((ViewGroup) act.findViewById(R.id.new_version_iv).getParent()).getChildAt(1);
		assertTrue(badge instanceof BadgeIndicator);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("New", ((TextView) badge).getText().toString());

		ImageView tone = (ImageView) act.findViewById(R.id.set_keypad_tone_id);
		// Each click flips the stored tone flag. The two reads use opposite defaults (false, then
		// true), so a missing key can pass neither assertion.
		tone.performClick();
		assertTrue(KcUserConfig.getDataBoolean(act, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
		// getCreatedFromResId reports which drawable the icon now shows: the chosen image once the
		// tone is on.
		assertEquals(R.drawable.choose_yes, shadowOf(tone.getDrawable()).getCreatedFromResId());
		tone.performClick();
		assertFalse(KcUserConfig.getDataBoolean(act, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true));
	}

	@Test
	public void passwordPromptShowsOnce() throws Exception {
		// With the prompt flag on, opening the tab shows a dialog whose message holds the expected
		// password text.
		KcUserConfig.setData(app, "UpdatePwdTip", true);
		KcSettingActivity act = settingsTab();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(tip).getMessage().toString().contains("123456"));
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled after the click, so any work the button posted has run before
		// the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent update = shadowOf(act).getNextStartedActivity();
		assertEquals(KcUpdatePwdActivity.class.getName(), update.getComponent().getClassName());
		assertTrue(update.getBooleanExtra("isUpdatePwdTip", false));

		// After reset, a second opening of the tab must show no dialog at all, so the null below
		// proves the prompt appears only once.
		ShadowAlertDialog.reset();
		settingsTab();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitLogsOut() throws Exception {
		KcSettingActivity act = settingsTab();
		act.findViewById(R.id.setting_exit_btn).performClick();
		// Confirming exit clears the account, records that logout came from the button and
		// finishes the tab. The looper is idled first so that posted work is done before these
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(KcUserConfig.checkHasAccount(app));
		assertTrue(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_ISLOGOUTBUTTON, false));
		assertTrue(act.isFinishing());
		// the next launch goes to the login screen
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// A fresh SplashActivity then routes to the login welcome screen, showing that the logout
		// state persists into the next launch.
		assertEquals(KcWelcomeNewLoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
