/*
 * Exercises the contacts tab of KC2011 against a contact book filled by ContactsFixture. The tests
 * cover the order of common and book contacts, keypad search, Back handling, the letter bar,
 * opening details, and the empty-book and toolbar buttons. Each test fills the fixture before
 * openTab, because the list is loaded when the tab opens.
 */
package com.quadalor.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quadalor.ContactsFixture;
import com.quadalor.KC2011;
import com.quadalor.MainTabs;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.recommend.KcContactsSelectActivity;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.quadalor.activity.service.KcBakContactActivity;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.bean.ContactBean;
import com.quadalor.contacts.KcContactDetailsActivity;
import com.quadalor.model.CommonContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KcContactsListActivityTest {

	/**
	 * Opens the main tabs as account 80000001 and waits until the letter bar exists, which the
	 * tests take to mean the list has loaded; waitUntil fails after 10 s.
	 */
	private static KcContactsListActivity openTab() throws Exception {
		KC2011 main = MainTabs.open("80000001", "123456");
		final KcContactsListActivity list = MainTabs.tab(main, KC2011.TAB_CONTACTS);
		TestServers.waitUntil(() -> list.letterBarView != null);
		return list;
	}

	/**
	 * Every adapter item is read as a ContactBean; a row of another type would fail the cast.
	 */
	private static String name(ListAdapter adapter, int position) {
		return ((ContactBean) adapter.getItem(position)).name;
	}

	@Test
	public void contactsTabListsCommonContactsFirstAndTheKeypadFilters() throws Exception {
		// Each row gives id, name, number and a sort key; the assertions below show the key
		// ordering the book, so after the common contact come Bob, 王五 and 张三 for keys B, W and Z.
		ContactsFixture.put(new Object[] { "1", "张三", "13900000001", "ZHANG 张 SAN 三" },
				new Object[] { "2", "Bob", "13700000002", "Bob" }, new Object[] { "3", "王五", "13600000003", "WANG 王 WU 五" });
		ArrayList<CommonContact> common = new ArrayList<CommonContact>();
		CommonContact li = new CommonContact();
		li.id = "9";
		li.name = "李四";
		li.numbers = "13500000009";
		common.add(li);
		// Stored only in the common-contact history, not in the book, so the count of 4 is three
		// book contacts plus one common contact, and the common one comes first.
		KcCommonContactHistory.insertContact(common, null, RuntimeEnvironment.getApplication());

		final KcContactsListActivity list = openTab();
		ListAdapter adapter = list.contactAdapter;
		assertEquals(4, adapter.getCount());
		assertEquals("李四", name(adapter, 0));
		assertEquals("Bob", name(adapter, 1));
		assertEquals("张三", name(adapter, 3));

		// the search box opens the in-page keypad; 9-4 is Z-H on the keypad
		MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
		// A single ACTION_UP touch on the search box is enough to open the keypad.
		list.keywordEdit.dispatchTouchEvent(up);
		assertEquals(View.VISIBLE, list.findViewById(R.id.input_keyboard).getVisibility());
		// Digits 9 and 4 match the Z and H of "ZHANG" (9 is WXYZ, 4 is GHI); the filtered list may
		// arrive later, so the test waits for the count instead of asserting at once.
		list.findViewById(R.id.DigitNineButton).performClick();
		list.findViewById(R.id.DigitFourButton).performClick();
		TestServers.waitUntil(() -> list.contactAdapter.getCount() == 1);
		assertEquals("张三", name(list.contactAdapter, 0));

		// Back closes the keypad first, then leaves
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, list.findViewById(R.id.input_keyboard).getVisibility());
		assertFalse(list.isFinishing());
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	@Test
	public void letterBarShowsTheLetterAndTapOpensTheDetails() throws Exception {
		ContactsFixture.put(new Object[] { "1", "张三", "13900000001", "ZHANG 张 SAN 三" },
				new Object[] { "2", "Bob", "13700000002", "Bob" });
		KcContactsListActivity list = openTab();
		View z = list.findViewById(R.id.az27);
		// A static helper on the activity, called with the letter cell as if it were touched.
		KcContactsListActivity.selectLetter(list, z);
		assertEquals("Z", list.charHintView.getText().toString());
		// under the search row: Bob at 1, 张三 at 2
		// under the search row: Bob at 1, 张三 at 2
		assertEquals(2, list.contactListView.getSelectedItemPosition());
		assertEquals(View.VISIBLE, list.charHintView.getVisibility());
		// The chosen letter is drawn in R.color.croci while the hint shows.
		assertEquals(list.getResources().getColor(R.color.croci), ((TextView) z).getCurrentTextColor());
		// After 700 ms of looper time the hint is INVISIBLE, so it still keeps its place in the
		// layout.
		ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, list.charHintView.getVisibility());

		// In the adapter, unlike the list view, position 1 is 张三 because there is no search row;
		// the details start goes through the application, with NAME and the numbers as the NUMS
		// list.
		list.contactAdapter.getView(1, null, list.contactListView).performClick();
		Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KcContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("张三", details.getStringExtra("NAME"));
		assertEquals("13900000001", details.getStringArrayListExtra("NUMS").get(0));
	}

	@Test
	public void emptyBookOffersANewContactAndTheButtonsOpenTheirScreens() throws Exception {
		// An empty put leaves no contacts, so the empty view and its add button show.
		ContactsFixture.put();
		KcContactsListActivity list = openTab();
		assertEquals(list.getString(R.string.contacts_contactsnull),
				((TextView) list.findViewById(R.id.empty_tv)).getText().toString());
		list.findViewById(R.id.empty_btn).performClick();
		// ACTION_INSERT, the generic intent for adding a contact.
		assertEquals(Intent.ACTION_INSERT, shadowOf(list).getNextStartedActivity().getAction());

		// Some buttons start through the activity and btn_nav_left through the application, so
		// each check reads the shadow that the start goes through.
		list.findViewById(R.id.yqhy_button).performClick();
		assertEquals(KcMakeMoneyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.findViewById(R.id.btn_nav_left).performClick();
		assertEquals(KcBakContactActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Menu item id 1 opens KcContactsSelectActivity with BATCHREMOVE set, the mode
		// KcContactsSelectActivityTest builds by hand.
		list.onOptionsItemSelected(new RoboMenuItem(1));
		Intent select = shadowOf(list).getNextStartedActivity();
		assertEquals(KcContactsSelectActivity.class.getName(), select.getComponent().getClassName());
		assertTrue(select.getBooleanExtra("BATCHREMOVE", false));
	}
}
