/*
 * Checks the about screen. The upgrade entry starts KcUpgradeActivity, and the service info entry
 * starts KcServiceInfoActivity. That page's text must show AppConfig.version,
 * AppConfig.defaultChannel and the server prefix KcHttpTools currently holds.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.R;
import com.quadalor.activity.ui.KcServiceInfoActivity;
import com.quadalor.base.KcHttpTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KcAboutActivityTest {
	@Test
	public void aboutOpensUpgradeAndTheServiceInfo() {
		KcAboutActivity act = Robolectric.setupActivity(KcAboutActivity.class);
		act.findViewById(R.id.about_upgrade).performClick();
		assertEquals(KcUpgradeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		act.findViewById(R.id.about_service_info).performClick();
		Intent info = shadowOf(act).getNextStartedActivity();
		assertEquals(KcServiceInfoActivity.class.getName(), info.getComponent().getClassName());
		KcServiceInfoActivity page = Robolectric.buildActivity(KcServiceInfoActivity.class, info).setup().get();
		String text = ((TextView) page.findViewById(R.id.servce_info)).getText().toString();
		assertTrue(text.contains("V:" + AppConfig.version));
		assertTrue(text.contains("当前渠道号:" + AppConfig.defaultChannel));
		// Compared with the prefix KcHttpTools holds at run time rather than a fixed string, so
		// the check follows whatever server the settings name.
		assertTrue(text.contains("当前服务器地址:" + KcHttpTools.getInstance(page).getUri_prefix()));
	}
}
