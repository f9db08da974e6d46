package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcPersonalActivityTest {
	@Test
	public void loginAndFindPasswordRowsOpenTheirScreens() {
		KcPersonalActivity act = Robolectric.setupActivity(KcPersonalActivity.class);
		act.findViewById(R.id.set_login_id).performClick();
		assertEquals(KcLoginActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.set_find_pwd_id).performClick();
		assertEquals(KcFindPwdActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAccountRegisteredBySmsAsksForTheServiceToFindItsPassword() {
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "reg_bind_type", "mo");
		KcPersonalActivity act = Robolectric.setupActivity(KcPersonalActivity.class);
		act.findViewById(R.id.set_find_pwd_id).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(KcMtErrorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("410", next.getStringExtra("link"));
	}
}
