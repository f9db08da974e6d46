/*
 * Runs the tabbed contacts screen end to end. A phone contact and a stored common contact are set
 * up and the screen is built. The test then checks the all-contacts tab, the switch to the
 * often-contacts tab, the backup menu item and the back-key prompt. The flag swap and the parent
 * hook are installed before each test and undone after it, because the flags are a static field
 * and the callbacks sit on the shared application. Tab activities are reached through the
 * LocalActivityManager under the ids "Module1" and "Module3".
 */
package com.quadalor.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.quadalor.ContactsFixture;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.contacts.KcContactsListActivity;
import com.quadalor.activity.service.KcBakContactActivity;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.bean.ContactBean;
import com.quadalor.model.CommonContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The older contacts tabs. LocalActivityManager starts its tabs through ActivityThread, which on SDK 35 first asks the
 * package manager about the SDK sandbox (Robolectric answers no such call); the flag for that check is turned off here.
 * Robolectric's ShadowActivity answers getParent() from a field of its own, so each tab is handed its group there.
 */
@RunWith(RobolectricTestRunner.class)
public class KcContactsCollectionActivityTest {
	/**
	 * The framework's flags object, kept so restoreFlags can put it back, and passed to the fake
	 * built before each test.
	 */
	private final FeatureFlags sdkFlags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");

	private final ActivityLifecycleCallbacks parents = new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			// Runs before the tab's onCreate, so getParent() already returns the group while the
			// tab is being created.
			shadowOf(activity).setParent(ReflectionHelpers.<Activity> getField(activity, "mParent"));
		}

		// The remaining callbacks have nothing to do.
		public void onActivityCreated(Activity activity, Bundle state) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	};

	@Before
	public void skipSandboxCheck() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(sdkFlags);
		// Only this one flag is set on the fake.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(parents);
	}

	@After
	public void restoreFlags() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", sdkFlags);
		RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(parents);
	}

	@Test
	public void tabsShowAllAndOftenContactsMenuBacksUpAndBackAsksToQuit() throws Exception {
		// One phone contact, Bob, is put in the fixture so the all tab has a row after the common
		// contact.
		ContactsFixture.put(new Object[] { "2", "Bob", "13700000002", "Bob" });
		ArrayList<CommonContact> common = new ArrayList<CommonContact>();
		CommonContact li = new CommonContact();
		li.id = "9";
		li.name = "李四";
		li.numbers = "13500000009";
		common.add(li);
		// A null handler is passed because no result message is read; the stored row alone makes
		// 李四 a common contact.
		KcCommonContactHistory.insertContact(common, null, RuntimeEnvironment.getApplication());

		final KcContactsCollectionActivity tabs = Robolectric.buildActivity(KcContactsCollectionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KcContactsCollectionActivity.class)).setup().get();
		final KcContactsListActivity all = (KcContactsListActivity) tabs.getLocalActivityManager().getActivity("Module1");
		// The tab fills its list later, so the test polls until the view and the adapter exist
		// instead of asserting at once.
		TestServers.waitUntil(() -> all.findViewById(R.id.aazz) != null && all.getListView().getAdapter() != null);
		// The tab's window is attached as the first child of the body frame, which is how the
		// group shows it.
		assertEquals(all.getWindow().getDecorView(),
				((ViewGroup) tabs.findViewById(R.id.contacts_body_framlayout)).getChildAt(0));
		// under the search row: the common contact, then the phone's own
		assertEquals("李四", ((ContactBean) all.getListView().getItemAtPosition(1)).name);
		assertEquals("Bob", ((ContactBean) all.getListView().getItemAtPosition(2)).name);

		// Idling after the click lets the tab switch run. The all-contacts frame is then GONE and
		// the often frame holds Module3's window.
		tabs.findViewById(R.id.contacts_coll_latesttab).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, tabs.findViewById(R.id.contacts_body_framlayout).getVisibility());
		KcOftenContactsActivity often = (KcOftenContactsActivity) tabs.getLocalActivityManager().getActivity("Module3");
		ViewGroup oftenFrame = (ViewGroup) tabs.findViewById(R.id.often_contacts_body_framlayout);
		assertEquals(View.VISIBLE, oftenFrame.getVisibility());
		assertEquals(often.getWindow().getDecorView(), oftenFrame.getChildAt(0));
		// Only the stored common contact is listed here, not Bob.
		assertEquals(1, often.getListView().getAdapter().getCount());
		assertEquals("李四", ((ContactBean) often.getListView().getAdapter().getItem(0)).name);

		shadowOf(tabs).clickMenuItem(KcContactsCollectionActivity.MENU_BACKUP);
		assertEquals(KcBakContactActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

		// Back on the group is answered with the quit question rather than closing the screen.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(tabs.getString(R.string.quitask),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
