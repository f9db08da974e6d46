/*
 * Each older sign-in screen sends its request by starting KcCoreService with an intent. signIn
 * taps the screen's button, builds the service from the intent that tap started and runs its start
 * command. It then waits until the screen's progress dialog is cleared. A stub server with a
 * signed-in account is started before each test and stopped after it.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.service.KcFavourableActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older sign-in screens: their request goes through KcCoreService started with an "action". */
@RunWith(RobolectricTestRunner.class)
public class KcSigninModesTest {
	private KcServer server;
	/**
	 * The account signed in on the stub, used to read its gift value back.
	 */
	private String uid;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the button, runs the service the screen starts, and waits for the reply. */
	private void signIn(final Activity act, int button) throws Exception {
		act.findViewById(button).performClick();
		Robolectric.buildService(KcCoreService.class, shadowOf(act).getNextStartedService()).create().startCommand(0, 1);
		// Polling for a cleared mProgressDialog waits for the screen to finish handling the reply,
		// without a fixed delay.
		TestServers.waitUntil(() -> ((com.quadalor.activity.KcBaseActivity) act).mProgressDialog == null);
	}

	@Test
	public void firstSignInShowsThePayInfoWithItsOffersLink() throws Exception {
		// Stored with full-width digits; the screen is expected to show them as ASCII,
		// "充值100元送50元".
		KcUserConfig.setData(app, "JKEY_PAY_INFO", "充值１００元送５０元");
		KcSigninFirstActivity act = Robolectric.setupActivity(KcSigninFirstActivity.class);
		signIn(act, R.id.SignInButton_now_first);
		assertEquals("签到成功，获得0.20元话费！\n第1次签到", ((TextView) act.findViewById(R.id.SigninNoticeViewFirst)).getText().toString());
		assertEquals("充值100元送50元", ((TextView) act.findViewById(R.id.FavourateContentView_First)).getText().toString());
		act.findViewById(R.id.moreInfo).performClick();
		assertEquals(KcFavourableActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adventureSignInDoublesTheAward() throws Exception {
		KcSigninSecondActivity act = Robolectric.setupActivity(KcSigninSecondActivity.class);
		signIn(act, R.id.SignInButton_Adventure);
		// Adventure mode awards 0.40 against the first mode's 0.20, and the stub's gift counter
		// reads "140".
		assertEquals("140", server.accounts.get(uid, "gift"));
		assertTrue(((TextView) act.findViewById(R.id.SigninNoticeViewSecond)).getText().toString()
				.startsWith("签到成功，获得0.40元话费！"));
	}

	@Test
	public void aRefusedSignInIsShownAsAFailure() throws Exception {
		// A stored password other than the account's makes the server refuse. The screen then
		// shows the refusal text and hides the offers.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "654321");
		KcSigninSecondActivity act = Robolectric.setupActivity(KcSigninSecondActivity.class);
		signIn(act, R.id.SignInButton_now_second);
		assertEquals("签名错误", ((TextView) act.findViewById(R.id.SigninNoticeViewSecond)).getText().toString());
		assertEquals(View.GONE, act.findViewById(R.id.FavourateContentView_Second).getVisibility());
	}

	@Test
	public void promotionSignInOffersTheActivation() throws Exception {
		KcSigninThirdActivity act = Robolectric.setupActivity(KcSigninThirdActivity.class);
		signIn(act, R.id.SignInButton_now_third);
		// After success the same button is relabelled for activation, and tapping it finishes the
		// screen.
		Button activate = (Button) act.findViewById(R.id.SignInButton_now_third);
		assertEquals("马上激活", activate.getText().toString());
		assertEquals("累计签到1天，共获赠0.20元\n\n", ((TextView) act.findViewById(R.id.TotalGive_Third)).getText().toString());
		activate.performClick();
		assertTrue(act.isFinishing());
	}
}
