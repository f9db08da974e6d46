/*
 * Tests the main screen KC2011. A push message link in its start intent opens the matching screen,
 * and the dial tab turns into a call button once a number is typed.
 */
package com.quadalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadalor.activity.recommend.KcMakeMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KC2011Test {
	@Test
	public void aPushMessagesLinkIsOpenedFromTheMainScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KC2011.class).putExtra("messagelink", "3002");
		KC2011 main = Robolectric.buildActivity(KC2011.class, intent).setup().get();
		// KC2011 keeps the running instance in a static field, set during setup.
		assertSame(main, KC2011.instance);
		// The link value 3002 leads to KcMakeMoneyActivity, started by the main screen itself.
		assertEquals(KcMakeMoneyActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDialTabCallsWhenANumberIsTypedAndChangeTabSwitches() {
		KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
		// With input present, the dial tab's label becomes the call string; dialTabView is static,
		// so it is read from the class.
		main.onDialInputChanged(true);
		TextView label = KC2011.dialTabView.findViewById(R.id.tab_label);
		assertEquals(main.getString(R.string.call), label.getText().toString());
		// Clicking the tab then sends com.quadalor.dial.call as the latest broadcast.
		KC2011.dialTabView.performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.quadalor.dial.call", sent.get(sent.size() - 1).getAction());
		// changeTab is static; index 1 selects the contacts tab.
		KC2011.changeTab(1);
		assertEquals(KC2011.TAB_CONTACTS, main.getTabHost().getCurrentTabTag());
	}
}
