/*
 * Launches the app under Robolectric the way a launcher tap would and reports the screen it ends
 * on. start() first brings up three local servers: KcServer through TestServers, the store server
 * through the "ug_config" preferences, and the shop server through CommentConfig.serverUrl. It
 * then optionally signs an account in, builds the launcher intent and hands it to follow().
 * follow() builds each started activity in turn, pumping the main looper and running started
 * services until nothing new is started. report() prints the final screen's visible texts and
 * draws it to a PNG, and the finally block stops all three servers even when the run fails.
 */
package com.quadalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentConfig;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;
import com.ralrino.stub.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: brings up the stand-in servers on this machine, launches the app from the launcher
 * intent as a phone would (Robolectric creates KcApplication from the manifest, the run creates the
 * services the app starts), follows it to the screen it lands on, prints that screen's class and
 * visible texts and saves a picture of it under target/. Run with {@code mvn -q test -Dtest=StartApp}; options:
 * {@code -Dkc.account} (an account on the app's server, stored as after a login),
 * {@code -Dkc.data=tel:13800138000} (the intent's data), {@code -Dkc.messagelink=...}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The application Robolectric created from the manifest; preferences written through it
		// before any activity is built are what the app reads on launch.
		Context app = RuntimeEnvironment.getApplication();
		KcServer server = TestServers.startAppServer();
		StoreServer store = new StoreServer();
		// commit() writes synchronously, so the store address is stored before the first activity
		// reads "ug_config".
		app.getSharedPreferences("ug_config", Context.MODE_PRIVATE).edit().putString("server", store.url()).commit();
		JZADShopServer shop = JZADShopServer.start();
		// A static field, so every later CommentConfig use in this run points at the shop server.
		CommentConfig.serverUrl = shop.url();
		try {
			// The account is stored before the launch intent is followed; the app only sees the
			// signed-in state if it is already there when its first activity starts.
			if (System.getProperty("kc.account") != null) {
				String uid = TestServers.signedIn(server);
				KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13800138000");
				System.out.println("account: " + uid + " / 123456 (bound to 13800138000)");
			}
			// The manifest's launcher intent; kc.data and kc.messagelink only amend it, so with
			// neither set the app starts as from the home screen.
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (System.getProperty("kc.data") != null) {
				intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("kc.data")));
			}
			if (System.getProperty("kc.messagelink") != null) {
				intent.putExtra("messagelink", System.getProperty("kc.messagelink"));
			}
			Activity screen = follow(intent);
			report(screen);
		} finally {
			server.stop();
			store.stop();
			shop.stop();
		}
	}

	/** Starts the intent's activity and each one it starts, until the app settles on a screen. */
	private static Activity follow(Intent intent) throws Exception {
		// Holds the most recently built activity, which is the one returned when no further start
		// follows.
		Activity screen = null;
		while (intent != null) {
			// setup() runs create, start, postCreate, resume and visible, so anything the screen
			// starts while coming up is already queued before the polling below.
			screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
			if (screen instanceof TabActivity) {
				openCurrentTab((TabActivity) screen);
			}
			// Cleared so the poll below looks only for a new start; if it stays null after
			// polling, the outer loop ends on the current screen.
			intent = null;
			// At most 30 rounds, each sleeping 50 ms of real time so background work such as
			// requests to the local servers can finish, then advancing the looper 100 ms; a screen
			// that starts nothing is kept after about 1.5 s real and 3 s looper time.
			for (int i = 0; i < 30 && intent == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Services are run inside the poll because a service the screen started may itself
				// be what starts the next activity.
				runStartedServices();
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		return screen;
	}

	/** Creates and starts the services the app started, as the system does. */
	@SuppressWarnings("unchecked")
	private static void runStartedServices() throws ClassNotFoundException {
		// Drains the application's started-service queue; each intent's component class is built,
		// created and given one start command with startId 1.
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildService((Class<? extends Service>) Class.forName(s.getComponent().getClassName()), s)
					.create().startCommand(0, 1);
		}
	}

	/**
	 * Robolectric's TabHost keeps the tabs' specs only: puts their indicators in the tab bar and
	 * starts the current tab's activity in the content frame, as TabHost does.
	 */
	private static void openCurrentTab(TabActivity main) throws Exception {
		TabHost host = main.getTabHost();
		ShadowTabHost shadow = Shadow.extract(host);
		// Only these four tags are laid out, in this order, which fixes their order in the tab
		// bar; a tag with no spec is skipped.
		for (String t : new String[] { KC2011.TAB_DIAL, KC2011.TAB_CONTACTS, KC2011.TAB_MORE, KC2011.TAB_SETTING }) {
			if (shadow.getSpecByTag(t) != null) {
				View indicator = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadow.getSpecByTag(t)).getIndicatorAsView();
				// the shadow put it on the TabHost with FrameLayout parameters: back to the tab bar's
				((ViewGroup) indicator.getParent()).removeView(indicator);
				// Width 0 with weight 1 shares the bar equally among the added indicators, while
				// each keeps its own height.
				host.getTabWidget().addView(indicator, new android.widget.LinearLayout.LayoutParams(0,
						indicator.getLayoutParams().height, 1f));
				// Only the current tab's indicator is marked selected, so the picture shows its
				// selected state.
				indicator.setSelected(t.equals(host.getCurrentTabTag()));
			}
		}
		String tag = host.getCurrentTabTag();
		// With no current tab there is no content to show, and only the tab bar is left.
		if (tag == null) {
			return;
		}
		Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadow.getSpecByTag(tag)).getContentAsIntent();
		// Built through resume but not visible(); the child's decor view is then placed under the
		// parent's tabcontent frame, so it draws as the tab's content.
		Activity child = Robolectric.buildActivity(activityClass(content), content)
				.create().start().postCreate(null).resume().get();
		((ShadowActivityGroup) Shadow.extract(main)).setCurrentActivity(child);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(child.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Needs an explicit component: an intent without one has a null getComponent() and fails
		// here.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Prints the screen's class and its visible texts (and an open dialog's), saves its picture. */
	private static void report(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		// Only the most recent dialog is checked, and only while it is showing; its texts follow a
		// "[dialog]" marker line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.add("[dialog]");
			collect(dialog.getWindow().getDecorView(), texts);
		}
		System.out.println("screen: " + screen.getClass().getName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// The size comes from the configured qualifiers: w360dp at xhdpi (2 px per dp) gives 720
		// px wide, and h640dp gives 1280 px high.
		int w = screen.getResources().getDisplayMetrics().widthPixels;
		int h = screen.getResources().getDisplayMetrics().heightPixels;
		// The view is measured and laid out by hand with EXACTLY specs, so the draw below covers
		// the full display size whatever the last layout pass left.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file is named after the screen's simple class name, so a later run landing on the
		// same screen overwrites it; target/ must already exist or FileOutputStream throws.
		File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first in child order, so texts come out in tree order; isShown() is false when the
	 * view or any ancestor is hidden, so a hidden group skips its whole subtree.
	 */
	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().toString().trim();
			// An empty EditText reports its hint in brackets instead, e.g. hint "Number" gives
			// "[Number]"; other empty TextViews add nothing.
			if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (text.length() > 0) {
				texts.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
