/*
 * Tests the upgrade check against the stub server. When the server offers a newer version, the
 * check shows a KcDialog and stores the download URL; confirming downloads the package and starts
 * the installer on it. When the running version already matches, only a toast shows. tearDown
 * resets the static AppConfig.versionName because one test changes it.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.activity.ui.KcDialog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class KcUpgradeActivityTest {
	private KcServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// versionName is static and shared by all tests; resetting it stops sameVersionSaysSo's
		// value from reaching later tests.
		AppConfig.versionName = "1.0";
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		KcUpgradeActivity act = Robolectric.setupActivity(KcUpgradeActivity.class);
		act.findViewById(R.id.check_upgrade).performClick();
		// The wait checks the dialog's type, so only the KcDialog offer ends it, not any other
		// dialog shown earlier.
		TestServers.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KcDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("V1.1"));
		// The URL is already stored when the offer appears, before the user confirms.
		assertTrue(KcUserConfig.getDataString(act, "JKey_UpgradeUrl").endsWith("/upgrade/kc-upgrade.apk"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The installer is started from the application context, so the test polls the
		// application's shadow until some activity has been started.
		TestServers.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file is compared, as UTF-8 text on both sides, with the stub's package
		// file. This shows that the installer's file holds what the server served.
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/quadalor/kc-upgrade.apk").toPath()), "UTF-8"),
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void sameVersionSaysSo() throws Exception {
		// Setting the running version to 1.1, the same as the offered version in the first test,
		// makes the check report that no upgrade is needed.
		AppConfig.versionName = "1.1";
		KcUpgradeActivity act = Robolectric.setupActivity(KcUpgradeActivity.class);
		act.findViewById(R.id.check_upgrade).performClick();
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		assertEquals("您的KC版本已是最新版本，无需升级！", ShadowToast.getTextOfLatestToast());
		// No download URL is stored when no upgrade is offered.
		assertEquals("", KcUserConfig.getDataString(act, "JKey_UpgradeUrl"));
	}

	/** The first start keeps the install time, a later start leaves it; the upgrade pages show it and the version. */
	@Test
	public void theFirstStartKeepsTheInstallTime() {
		KcApplication app = (KcApplication) RuntimeEnvironment.getApplication();
		String installed = KcUserConfig.getDataString(app, "InstallTime");
		// Robolectric already ran the application's first start before the test, which stored
		// InstallTime beginning with today's date.
		assertTrue(installed.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		KcUserConfig.setData(app, "InstallTime", "2026-01-02 08:30");
		// A second onCreate acts as a later start. The value shown below proves the stored time
		// was kept rather than overwritten.
		app.onCreate();
		KcUpgradeActivity act = Robolectric.setupActivity(KcUpgradeActivity.class);
		assertEquals(act.getString(R.string.upgrade_install_time) + "2026-01-02 08:30",
				((TextView) act.findViewById(R.id.install_date_textview)).getText().toString());
		// A second KcUpgradeActivity exists in com.quadalor.service; it shows the version prefixed
		// with "V ".
		com.quadalor.service.KcUpgradeActivity older = Robolectric.setupActivity(com.quadalor.service.KcUpgradeActivity.class);
		assertEquals("当前版本：V " + AppConfig.versionName,
				((TextView) older.findViewById(R.id.version_textview)).getText().toString());
	}
}
