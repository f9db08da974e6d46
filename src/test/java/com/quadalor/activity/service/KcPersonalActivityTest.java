/*
 * Checks the personal-account screen for a stored account. It shows the id and the change-account
 * label, and its rows start the login, change-password and find-password screens. When
 * reg_bind_type is "mo", the password rows lead to KcMtErrorActivity with a link code instead.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcPersonalActivityTest {
	/**
	 * Clicks a row and removes the intent it started from the queue, so each call sees only its
	 * own click.
	 */
	private static Intent opened(KcPersonalActivity act, int row) {
		act.findViewById(row).performClick();
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void showsTheAccountAndOpensItsScreens() {
		Context app = RuntimeEnvironment.getApplication();
		// Only local settings are prepared and no server is started, so everything checked here
		// happens without a request.
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "123456");
		KcPersonalActivity act = Robolectric.setupActivity(KcPersonalActivity.class);
		// The id follows the app_name_uid label with no separator.
		assertEquals(act.getString(R.string.app_name_uid) + "80000001",
				((TextView) act.findViewById(R.id.userid)).getText().toString());
		assertEquals(act.getString(R.string.setting_changeaccount),
				((TextView) act.findViewById(R.id.account_text)).getText().toString());
		assertEquals(KcLoginActivity.class.getName(), opened(act, R.id.set_login_id).getComponent().getClassName());
		assertEquals(KcUpdatePwdActivity.class.getName(), opened(act, R.id.set_update_pwd_id).getComponent().getClassName());
		assertEquals(KcFindPwdActivity.class.getName(), opened(act, R.id.set_find_pwd_id).getComponent().getClassName());
	}

	@Test
	public void smsUpAccountsAreSentToCustomerService() {
		Context app = RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "123456");
		// With "mo" stored, the password rows no longer open the password screens.
		KcUserConfig.setData(app, "reg_bind_type", "mo");
		KcPersonalActivity act = Robolectric.setupActivity(KcPersonalActivity.class);
		Intent change = opened(act, R.id.set_update_pwd_id);
		assertEquals(KcMtErrorActivity.class.getName(), change.getComponent().getClassName());
		// Change password passes "411" and find password passes "410", so each row sends a
		// different code to the same error screen.
		assertEquals("411", change.getStringExtra("link"));
		assertEquals("410", opened(act, R.id.set_find_pwd_id).getStringExtra("link"));
	}
}
