/*
 * Base class for the app-store SDK tests. Before each test it starts a StoreServer and writes that
 * server's url into the "ug_config" preferences under "server". After each test it exits the SDK
 * and then stops the server. Subclasses open the store with startStore and create each launched
 * screen with next. They open tabs with openTab, resolve views by name with id, and poll
 * background results with waitFor. waitFor idles the main looper so that replies posted there are
 * delivered.
 */
package com.ralrino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.ralrino.api.RalriNoSDKApi;
import com.ralrino.stub.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app-store SDK tests: the store's stand-in server on an ephemeral port, the SDK's
 * server setting pointed at it, and the SDK left after each test.
 */
public abstract class StoreTest
{
	protected StoreServer server;
	protected Context app;

	@Before
	public void startServer() throws Exception
	{
		server = new StoreServer();
		app = RuntimeEnvironment.getApplication();
		// commit writes the preference synchronously, so the url is in place before any test
		// starts the SDK.
		app.getSharedPreferences("ug_config", Context.MODE_PRIVATE).edit()
				.putString("server", server.url()).commit();
	}

	@After
	public void stopServer()
	{
		// exitSDK runs before the server stops, while the SDK can still reach it.
		RalriNoSDKApi.getInstance().exitSDK(app);
		server.stop();
	}

	/** starts the store as a caller does and creates its home */
	protected com.ralrino.activity.tab.UGMainActivity startStore()
	{
		// The SDK starts its own screen by intent, which Robolectric only records. The recorded
		// intent is taken here and built into a set-up UGMainActivity.
		RalriNoSDKApi.getInstance().start(app, "qd100", "u1", RalriNoSDKApi.START_TYPE_NORMAL);
		Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
		return Robolectric.buildActivity(com.ralrino.activity.tab.UGMainActivity.class, started).setup()
				.get();
	}

	/** creates the activity that from last started */
	protected static <T extends Activity> T next(Activity from, Class<T> type)
	{
		// This takes the next intent recorded by the given activity. The assertion fails the test
		// if that intent targets a different class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Robolectric's TabHost keeps the tabs' specs but starts no content: this does what the real
	 * TabHost does for tab index (selects it and starts its activity as the current one).
	 */
	protected static Activity openTab(com.ralrino.activity.tab.UGMainActivity main, int index)
	{
		TabHost host = main.getTabHost();
		ShadowTabHost shadow = org.robolectric.shadow.api.Shadow.extract(host);
		// Each tab's intent is read from its spec, which is looked up by tag; tags[index] must
		// match the tag UGMainActivity gave that tab.
		Intent intent = org.robolectric.shadow.api.Shadow.<ShadowTabHost.ShadowTabSpec> extract(
				shadow.getSpecByTag(tags[index])).getContentAsIntent();
		Activity child = Robolectric.buildActivity(childClass(intent), intent).setup().get();
		((ShadowActivityGroup) org.robolectric.shadow.api.Shadow.extract(main)).setCurrentActivity(child);
		host.setCurrentTab(index);
		return child;
	}

	/**
	 * The tags are listed in tab order, so index 0 opens the recommend tab that the tests use.
	 */
	private static final String[] tags = { "ug_tab_recomm", "ug_tab_ranking", "ug_tab_daren",
			"ug_tab_forum" };

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> childClass(Intent intent)
	{
		try
		{
			// A class name that fails to load becomes an AssertionError, so the test fails instead
			// of throwing a checked exception.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** the id of a view by its name, as the SDK looks it up */
	protected int id(String name)
	{
		// getIdentifier returns 0 for an unknown name, and findViewById(0) then finds no view.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** runs the main looper until the condition holds (background threads answer through it), a minute at most */
	protected static void waitFor(BooleanSupplier condition)
	{
		// The deadline is 60000 ms, measured against the wall clock.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;)
		{
			// Idling runs every task queued on the main looper, including replies posted by
			// background threads, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				// The 10 ms pause gives background threads time to progress. An interrupt breaks
				// out of the loop and ends in the timeout error.
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
				break;
			}
		}
		throw new AssertionError("timed out");
	}

}
