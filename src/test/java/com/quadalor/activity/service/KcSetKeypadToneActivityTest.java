/*
 * Checks the keypad-tone screen under Robolectric. With fresh preferences the state label starts
 * at its closed text. A single click on the row must both store the switch in KcUserConfig and
 * change the label, so one click proves that the stored value and the shown value agree.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KcSetKeypadToneActivityTest {
	@Test
	public void switchIsStoredAndShown() {
		KcSetKeypadToneActivity act = Robolectric.setupActivity(KcSetKeypadToneActivity.class);
		TextView state = (TextView) act.findViewById(R.id.set_keypad_tone_state);
		assertEquals("已关闭", state.getText().toString());

		act.findViewById(R.id.keypad_tone_layout).performClick();
		assertTrue(KcUserConfig.getDataBoolean(act, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
		assertEquals("已开启", state.getText().toString());
	}
}
