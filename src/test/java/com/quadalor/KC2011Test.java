package com.quadalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadalor.activity.recommend.KcMakeMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KC2011Test {
	@Test
	public void aPushMessagesLinkIsOpenedFromTheMainScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KC2011.class).putExtra("messagelink", "3002");
		KC2011 main = Robolectric.buildActivity(KC2011.class, intent).setup().get();
		assertSame(main, KC2011.instance);
		assertEquals(KcMakeMoneyActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
