/*
 * Tests SplashActivity's routing on start. A new install goes to the welcome screen, starts
 * KcCoreService and registers with the stub webshop. A stored account goes to KC2011 only after
 * the main looper has run for a second, and a tel link goes straight to the call screen. A
 * logged-out flag leads to the login screen. Each test starts a webshop stub and points
 * CommentConfig.serverUrl at it, and launch builds the splash from a launcher intent.
 */
package com.quadalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentConfig;
import com.quadalor.activity.phone.KcCallScreenActivity;
import com.quadalor.activity.ui.KcDialActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private JZADShopServer shop;
	/**
	 * The shadow application records started activities, services and broadcasts, which the tests
	 * read back.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		shop = JZADShopServer.start();
		// The static server URL must point at this run's stub before anything registers.
		CommentConfig.serverUrl = shop.url();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/** Launches SplashActivity as the launcher does, with the intent's extras and data. */
	static SplashActivity launch(Intent extra) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		if (extra != null) {
			// Extras and data are copied onto the launcher intent, so a tel URI or messagelink
			// arrives as it would from outside.
			intent.putExtras(extra).setData(extra.getData());
		}
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, intent);
		return c.setup().get();
	}

	@Test
	public void newInstallOpensTheWelcomeScreenAndRegistersWithTheWebshop() throws Exception {
		SplashActivity splash = launch(null);
		// A fresh install has no stored id, so the welcome screen comes next and the splash
		// finishes.
		assertEquals(KcWelcomeNewMainActivity.class.getName(),
				app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The service start and the registration happen later, so the test waits for both.
		TestServers.waitUntil(() -> !app.getAllStartedServices().isEmpty() && shop.registrations.size() == 1);
		assertEquals(KcCoreService.class.getName(), app.getAllStartedServices().get(0).getComponent().getClassName());
		assertEquals("YOUR_JZAD_APP_ID", shop.registrations.get(0).get("appid"));
		// The registration's channelid comes from AppConfig.channelId.
		assertEquals(AppConfig.channelId, shop.registrations.get(0).get("channelid"));
	}

	@Test
	public void storedAccountOpensTheMainScreenAfterTheSplashWithTheMessageLink() {
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		SplashActivity splash = launch(new Intent().putExtra("messagelink", "3005"));
		// Nothing starts at once; only after the main looper runs for 1000 ms does KC2011 start,
		// with messagelink 3005 passed on.
		assertNull(app.getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = app.getNextStartedActivity();
		assertEquals(KC2011.class.getName(), next.getComponent().getClassName());
		assertEquals("3005", next.getStringExtra("messagelink"));
		assertTrue(splash.isFinishing());
	}

	/** The start reads the phone book: the dial search finds a contact before the contacts tab is opened. */
	@Test
	public void theStartLoadsThePhoneBookForTheDialSearch() throws Exception {
		// CONTACTLIST is static, so it is emptied, and the size check then counts only this
		// start's load.
		KcCoreService.CONTACTLIST.clear();
		// provide only seeds the resolver, so the single contact reaches CONTACTLIST only if the
		// start itself reads the phone book.
		ContactsFixture.provide(new Object[] { "1", "王小红", "138 1234 5678", "WANG 王 XIAO 小 HONG 红" });
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		launch(null);
		TestServers.waitUntil(() -> KcCoreService.CONTACTLIST.size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// KC2011 is built from the intent the splash started, and the dial tab is then set up
		// inside it.
		KC2011 main = Robolectric.buildActivity(KC2011.class, app.getNextStartedActivity()).setup().get();
		KcDialActivity dial = MainTabs.tab(main, KC2011.TAB_DIAL);
		((EditText) dial.findViewById(R.id.PhoneNumberView)).setText("994");
		assertEquals(1, dial.getListView().getAdapter().getCount());
		assertEquals("王小红", ((ContactBean) dial.getListView().getAdapter().getItem(0)).name);
	}

	@Test
	public void aTelLinkGoesToTheCallScreenWithTheCleanedNumber() {
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "FirstCallState", false);
		// The URI decodes to +86138 0013 8000; the call screen must receive 13800138000, without
		// the +86 prefix and the spaces.
		SplashActivity splash = launch(new Intent().setData(Uri.parse("tel:%2B86138%200013%208000")));
		Intent call = app.getNextStartedActivity();
		assertEquals(KcCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("called_num"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loggedOutUserGoesToTheLoginScreen() {
		// With the logout flag set and no account stored, the login screen comes next.
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
		launch(null);
		assertEquals(KcWelcomeNewLoginActivity.class.getName(),
				app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createShortcutAsksTheLauncherForAnIconThatStartsTheApp() {
		SplashActivity splash = launch(null);
		// createShortcut is called directly. Its request is the last broadcast, carrying the app's
		// program name and an intent back to SplashActivity in the launcher category.
		splash.createShortcut();
		Intent shortcut = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(splash.getString(R.string.app_name_program), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));
	}
}
