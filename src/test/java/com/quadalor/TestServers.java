/*
 * Shared setup for the tests. startAppServer runs a KcServer on the port it picks and points
 * AppConfig and the KcHttpTools singleton at it. signedIn creates an account on that server and
 * writes the preferences a login leaves, so it needs the server that startAppServer returns.
 * waitUntil pumps the main looper while background work finishes.
 */
package com.quadalor;

import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's stand-in server on a free port and points the app's settings at it.
 */
public class TestServers {
	public static KcServer startAppServer() throws Exception {
		// Only a unique temporary path is wanted; the file is deleted at once, so the path names
		// no existing file when KcServer gets it.
		File data = File.createTempFile("kc-accounts", ".properties");
		data.delete();
		data.deleteOnExit();
		KcServer server = new KcServer(data);
		// start() returns the port; it is also set on the KcHttpTools singleton, which may already
		// exist holding an earlier port.
		AppConfig.uriPort = server.start();
		KcHttpTools.getInstance(RuntimeEnvironment.getApplication()).setUri_port(AppConfig.uriPort);
		KcHttpTools.getInstance(RuntimeEnvironment.getApplication()).setUri_prefix(AppConfig.uriPrefix);
		return server;
	}

	/** A new account (password "123456", phone 13800138000) that the app has stored as signed in; its uid. */
	public static String signedIn(KcServer server) {
		String uid = server.accounts.create("123456", "13800138000");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		return uid;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 000 ms of wall-clock time, and the condition is checked before the
		// deadline, so a condition that is already true returns at once; each round sleeps 20 ms
		// and then runs the looper's pending tasks, delivering results posted from other threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
