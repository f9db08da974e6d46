/*
 * Tests QQ sign-in and binding through the welcome, MO-fail and sign-in web screens, against a
 * local app server and a local QQ server whose address replaces TencentLoginHelper.graphUri. The
 * qqLogin helpers click a screen's QQ button and build the sign-in activity from the intent it
 * started. They then feed a redirect URL to the web view's client as if the page had redirected,
 * return a cancelled result to the starting screen and run the services it started. The tests
 * check the stored account, openid and VIP flag against the servers, the refusal toast for tokens
 * the servers reject, and binding into an account that is already signed in.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.quadalor.KC2011;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcQqServer;
import com.quadalor.stub.KcServer;
import com.quadalor.weibo.tencentutil.TencentLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQloginActivityTest {
	private KcServer server;
	private KcQqServer qq;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		qq = new KcQqServer();
		// qq.start() returns the port, and the app's graph requests go to this local server for
		// the rest of the test.
		TencentLoginHelper.graphUri = "http://127.0.0.1:" + qq.start();
	}

	@After
	public void tearDown() {
		server.stop();
		qq.stop();
	}

	/**
	 * The welcome screen's QQ button: the sign-in page redirects with a token, the welcome screen
	 * logs in with it through the server and gives back the KC account.
	 */
	private KcWelcomeNewMainActivity qqLogin(String redirect) throws Exception {
		// Uses a fresh welcome screen and its QQ button.
		return qqLogin(Robolectric.setupActivity(KcWelcomeNewMainActivity.class), R.id.welcome_qq_register_ll, redirect);
	}

	/** The QQ button of a screen: the sign-in page's redirect goes back to it and on to the server. */
	private <T extends Activity> T qqLogin(T from, int button, String redirect) throws Exception {
		from.findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// A start for result is also queued as a plain started activity; taking it off here keeps
		// later getNextStartedActivity calls for what the login flow starts afterwards.
		shadowOf(from).getNextStartedActivity();
		QQloginActivity login = Robolectric.buildActivity(QQloginActivity.class, started.intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.webview);
		// The redirect is handed straight to shouldOverrideUrlLoading, so the token in the URL
		// reaches the sign-in screen without a page load, and the screen must finish on it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		assertEquals(true, login.isFinishing());
		// The result is cancelled and carries no data, yet the tests below show the starting
		// screen still goes on with the token.
		shadowOf(from).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		// Lets the started services run before the tests wait on the outcome.
		AccountFlow.runStartedServices();
		return from;
	}

	@Test
	public void firstQqLoginOpensAnAccountThenBindsThePhone() throws Exception {
		// signIn gives a redirect the QQ server accepts for user 10001; the true flag is read back
		// below as VIP value 1.
		KcWelcomeNewMainActivity welcome = qqLogin(qq.signIn("10001", true, "http://www.app.example/"));
		AccountFlow.runUntil(() -> welcome.isFinishing());
		String uid = KcUserConfig.getDataString(welcome, "PREFS_ID_OF_KC");
		assertEquals(server.accounts.get(uid, "pwd"), KcUserConfig.getDataString(welcome, "PREFS_PASSWORD_OF_KC"));
		assertEquals(1, KcUserConfig.getDataInt(welcome, "jkey_tencentloginisvip"));
		assertEquals(server.accounts.get(uid, "openid"), KcUserConfig.getDataString(welcome, "jkey_tencentopenid"));

		// no phone yet: bind it by MO SMS
		AccountFlow.setLine1Number("13900000031");
		KcWelcomeBindPhoneActivity bind = AccountFlow.next(welcome, KcWelcomeBindPhoneActivity.class);
		bind.findViewById(R.id.welcome_main_bind_btn).performClick();
		AccountFlow.runUntil(() -> bind.mProgressDialog == null);
		assertEquals("13900000031", KcUserConfig.getDataString(bind, "PREFS_PHONE_NUMBER"));
		assertEquals("13900000031", server.accounts.get(uid, "phone"));
		// The dialog shown after binding; its positive button finishes the bind screen and opens
		// the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AccountFlow.runUntil(() -> bind.isFinishing());
		assertEquals(KC2011.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		// the same QQ user again: the bound phone comes back and the main screen opens
		KcUserConfig.setData(welcome, "PREFS_ID_OF_KC", "");
		KcUserConfig.setData(welcome, "PREFS_PHONE_NUMBER", "");
		KcWelcomeNewMainActivity again = qqLogin(qq.signIn("10001", true, "http://www.app.example/"));
		AccountFlow.runUntil(() -> again.isFinishing());
		assertEquals(uid, KcUserConfig.getDataString(again, "PREFS_ID_OF_KC"));
		assertEquals("13900000031", KcUserConfig.getDataString(again, "PREFS_PHONE_NUMBER"));
		assertEquals(KC2011.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTokenTheSignInPageNeverGaveIsRefused() throws Exception {
		// A token the QQ server never issued is refused with a toast, and nothing is stored or
		// started.
		KcWelcomeNewMainActivity welcome = qqLogin("http://www.app.example/?#access_token=FORGED&expires_in=7776000");
		AccountFlow.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("QQ授权已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(KcUserConfig.checkHasAccount(welcome));
	}

	/** A redirect with an empty parameter logs in the same. */
	@Test
	public void anEmptyRedirectParameterIsSkipped() throws Exception {
		// Adds an empty state parameter; user 10003 has no phone, so the login still ends on the
		// bind-phone screen.
		KcWelcomeNewMainActivity welcome = qqLogin(qq.signIn("10003", false, "http://www.app.example/") + "&state=");
		AccountFlow.runUntil(() -> welcome.isFinishing());
		assertEquals(KcWelcomeBindPhoneActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** A token the server refuses: the MO-fail screen neither logs in with it nor, signed in, binds it; nor does the welcome screen. */
	@Test
	public void aRefusedTokenNeitherLogsInNorBinds() throws Exception {
		String refused = "http://www.app.example/?#access_token=EXPIRED&expires_in=7776000";
		// The first run has no account stored, so it tests login with the refused token; the
		// account stored next makes the second run a bind attempt, and the third uses the welcome
		// screen.
		refused(qqLogin(Robolectric.setupActivity(KcWelcomeMoRegFailActivity.class), R.id.mo_regfail_qq_register_ll, refused));
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", server.accounts.create("131313", ""));
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "131313");
		refused(qqLogin(Robolectric.setupActivity(KcWelcomeMoRegFailActivity.class), R.id.mo_regfail_qq_register_ll, refused));
		refused(qqLogin(Robolectric.setupActivity(KcWelcomeNewMainActivity.class), R.id.welcome_qq_register_ll, refused));
	}

	private static void refused(Activity act) throws Exception {
		AccountFlow.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("QQ授权已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// Clears the latest toast so the next wait sees a new toast, not this one.
		ShadowToast.reset();
	}

	/** Signed in already (MO-fail screen's QQ button): the QQ account is bound to the KC account. */
	@Test
	public void qqBindJoinsTheSignedInAccount() throws Exception {
		String uid = server.accounts.create("121212", "13900000061");
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "121212");
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13900000061");
		KcWelcomeMoRegFailActivity fail = Robolectric.setupActivity(KcWelcomeMoRegFailActivity.class);
		fail.findViewById(R.id.mo_regfail_qq_register_ll).performClick();
		ShadowActivity.IntentForResult started = shadowOf(fail).getNextStartedActivityForResult();
		shadowOf(fail).getNextStartedActivity();
		QQloginActivity login = Robolectric.buildActivity(QQloginActivity.class, started.intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.webview);
		// User 10002 signs in with the flag false, read back below as VIP value 0.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, qq.signIn("10002", false, "http://www.app.example/"));
		shadowOf(fail).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		AccountFlow.runStartedServices();
		AccountFlow.runUntil(() -> fail.isFinishing());
		// The bind stored a 32-character openid on the server's account, and the same value on the
		// device.
		assertEquals(32, server.accounts.get(uid, "openid").length());
		assertEquals(server.accounts.get(uid, "openid"), KcUserConfig.getDataString(fail, "jkey_tencentopenid"));
		assertEquals(0, KcUserConfig.getDataInt(fail, "jkey_tencentloginisvip"));
		assertEquals(KC2011.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
	}
}
