package com.jalmetix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the webshop stand-in server for a test and runs the main looper until a condition holds.
 */
public class ShopTestSupport
{
	public static JZADShopServer startServer() throws Exception
	{
		JZADShopServer server = JZADShopServer.start();
		CommentConfig.serverUrl = server.url();
		return server;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The view of the given id name under root. */
	public static View find(View root, String name)
	{
		return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
	}
}
