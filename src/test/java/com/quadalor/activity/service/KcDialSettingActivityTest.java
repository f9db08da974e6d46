package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KcDialSettingActivityTest {
	private static int shown(KcDialSettingActivity act, int id) {
		return shadowOf(((ImageButton) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void chosenModeIsStoredAndShown() {
		KcDialSettingActivity act = Robolectric.setupActivity(KcDialSettingActivity.class);
		assertEquals(R.drawable.sel_yes_img, shown(act, R.id.select_diasetting_intelligence_icon));

		act.findViewById(R.id.dial_def_type).performClick();
		assertEquals("0", KcUserConfig.getDataString(act, "userDialValue"));

		act = Robolectric.setupActivity(KcDialSettingActivity.class);
		assertEquals(R.drawable.sel_yes_img, shown(act, R.id.select_diasetting_defalut_icon));
		assertEquals(R.drawable.transparent, shown(act, R.id.select_diasetting_intelligence_icon));
	}
}
