/*
 * Tests the dial tab of the main activity. Keypad clicks fill the number, play tones and search
 * contacts by number or by pinyin letters. The call log shows entries, persists and clears, and
 * the lead bar follows the stored account and the register award countdown. A destroyed tab leaves
 * no receivers registered. MainTabs.open is given an account id and password and returns the main
 * activity, MainTabs.tab returns a tab's dial activity, and ContactsFixture.put fills the contacts
 * the search reads.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.ContactsFixture;
import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.data.CallLogEntry;
import com.quadalor.service.KcCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcDialActivityTest {

	/**
	 * The number field's current text.
	 */
	private static String number(KcDialActivity dial) {
		return ((EditText) dial.findViewById(R.id.PhoneNumberView)).getText().toString();
	}

	private static String tabLabel() {
		// KC2011.dialTabView is static, so the label is that of the dial tab opened last.
		return ((TextView) KC2011.dialTabView.findViewById(R.id.tab_label)).getText().toString();
	}

	@Test
	public void keysFillTheNumberWithTheirTonesAndSearchContacts() throws Exception {
		// Keypad tone on, so each key click plays a tone.
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true);
		ContactsFixture.put(new Object[] { "1", "张三", "13900000001", "ZHANG 张 SAN 三" },
				new Object[] { "2", "Bob", "13700000002", "Bob" });
		KC2011 main = MainTabs.open("80000001", "123456");
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		// Clears tones played while opening, so the count of four below covers only the key
		// clicks.
		ShadowToneGenerator.reset();
		for (int id : new int[] { R.id.DigitNineButton, R.id.DigitFourButton, R.id.DigitTwoButton, R.id.DigitZeroButton }) {
			dial.findViewById(id).performClick();
		}
		TestServers.waitUntil(() -> ShadowToneGenerator.getPlayedTones().size() == 4);
		List<Integer> tones = new ArrayList<Integer>();
		for (ShadowToneGenerator.Tone t : ShadowToneGenerator.getPlayedTones()) {
			tones.add(t.type());
		}
		// containsAll ignores order, so the tones may be recorded in any sequence.
		assertTrue(tones.containsAll(java.util.Arrays.asList(9, 4, 2, 0)));
		assertEquals("9420", number(dial));
		// With digits typed the tab label switches to the call label; it goes back to the dial
		// label once the number is cleared below.
		assertEquals("呼叫", tabLabel());

		// "942" is Z-H-A on the keypad: the pinyin of 张三 matches, not its number
		dial.findViewById(R.id.DigitDeleteButton).performClick();
		ListView results = dial.getListView();
		assertEquals(1, results.getAdapter().getCount());
		// Building the first row checks that it renders before the item is read.
		results.getAdapter().getView(0, null, results);
		assertEquals("张三", ((com.quadalor.bean.ContactBean) results.getAdapter().getItem(0)).name);

		// A long click on delete clears the whole number, and with it the search results.
		dial.findViewById(R.id.DigitDeleteButton).performLongClick();
		assertEquals("", number(dial));
		assertEquals(0, results.getAdapter().getCount());
		assertEquals("拨号", tabLabel());
		// the dial tab toggles the pad
		main.getTabHost().setCurrentTabByTag(KC2011.TAB_DIAL);
		// Toggling from the dial tab hides the pad and sets a background on the tab icon.
		dial.toggleDialpad(KC2011.dialTabView);
		assertEquals(View.GONE, KcDialActivity.dialpadLayout.getVisibility());
		assertTrue(((ImageView) KC2011.dialTabView.findViewById(R.id.icon)).getBackground() != null);
	}

	@Test
	public void callLogListsPastCallsKeepsThemAndTheMenuClearsThem() throws Exception {
		ContactsFixture.put();
		KC2011 main = MainTabs.open("80000001", "123456");
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		CallLogEntry entry = new CallLogEntry();
		entry.number = "13900000001";
		entry.name = "张三";
		entry.callTime = System.currentTimeMillis();
		entry.callCount = 1;
		// One entry with call count 1 is added through the core service; idling the looper lets
		// the list update.
		KcCoreService.addCallLog(dial, entry);
		ShadowLooper.idleMainLooper();
		ListView log = (ListView) dial.findViewById(R.id.calllog_list);
		assertEquals(1, log.getAdapter().getCount());
		View row = log.getAdapter().getView(0, null, log);
		assertEquals("张三", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		// the dial search also finds numbers of the log
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText("13900");
		assertEquals(1, dial.getListView().getAdapter().getCount());
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText("");

		// the log is kept: a new dial tab reads it back
		KcCoreService.callLogs.clear();
		dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		TestServers.waitUntil(() -> KcCoreService.callLogs.size() == 1);

		// The menu item with id Menu.FIRST + 1 opens the clear confirmation checked next.
		dial.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dial.getString(R.string.dial_clean_sure), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, KcCoreService.callLogs.size());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.calllog_null_pro).getVisibility());
	}

	@Test
	public void leadBarFollowsTheStoredAccount() throws Exception {
		// No account is stored, so the lead bar offers login or register.
		KC2011 main = org.robolectric.Robolectric.setupActivity(KC2011.class);
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		assertEquals(View.VISIBLE, dial.findViewById(R.id.userleadllayout).getVisibility());
		assertEquals(dial.getString(R.string.login_register),
				((TextView) dial.findViewById(R.id.userleadl_btn)).getText().toString());

		main = MainTabs.open("80000001", "123456");
		dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		assertEquals("立即绑定", ((TextView) dial.findViewById(R.id.userleadl_btn)).getText().toString());

		// A phone number, the award switch and 65 seconds remaining; a new tab picks these up.
		KcUserConfig.setData(dial, "PREFS_PHONE_NUMBER", "13800138000");
		KcUserConfig.setData(dial, "RegAwardSwitch", true);
		KcUserConfig.setData(dial, "RegSurplus", "65");
		dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		// 65 seconds first shows as 1:5; after one second of looper time the ticking text reads
		// 1:04, in a different format.
		assertEquals("倒计时:1:5", ((TextView) dial.findViewById(R.id.userleadl_time_tv)).getText().toString());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("倒计时 1:04", ((TextView) dial.findViewById(R.id.userleadl_time_tv)).getText().toString());
	}

	@Test
	public void aClosedDialTabTakesNoMoreNumbers() throws Exception {
		KC2011 main = MainTabs.open("80000001", "123456");
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(KC2011.TAB_DIAL)).getContentAsIntent();
		ActivityController<KcDialActivity> c = Robolectric.buildActivity(KcDialActivity.class, tab);
		// The tab activity gets the main activity as its parent before setup, as it would inside
		// the TabHost.
		shadowOf(c.get()).setParent(main);
		// After destroy, neither action may still have a registered receiver.
		c.setup().destroy();
		for (String action : new String[] { "com.sangcall.action.setcallphone", "RECEIVER_SET_EDITTECT_NULL" }) {
			assertFalse(action, shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
		}
	}
}
