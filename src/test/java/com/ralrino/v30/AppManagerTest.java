/*
 * Runs three downloads through AppManager at once: one pointed at a missing APK, one that
 * completes normally, and one paused right after it starts. It then checks the failed, paused and
 * finished lists, and that handle resumes the paused download.
 */
package com.ralrino.v30;

import com.ralrino.StoreTest;
import com.ralrino.api.RalriNoSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The download states the buttons and the downloads screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest extends StoreTest
{
	@Test
	public void failedDownloadIsListedAndAPausedWaitingOneResumes()
	{
		RalriNoSDKApi.getInstance().initSDK(app);
		AppManager m = AppManager.getInstance();
		AdInfo broken = new DataRequester(app).findApp("yx010");
		broken.set("apkUrl", server.url() + "apk/missing.apk");
		DownloadConf failed = m.getConf(broken);
		DownloadConf first = m.getConf(new DataRequester(app).findApp("yx011"));
		DownloadConf waiting = m.getConf(new DataRequester(app).findApp("yx012"));

		m.start(failed);
		m.start(first);
		m.start(waiting);
		m.pause(waiting);
		// Pausing gives status 203, the same status the failed download ends in; only its failed
		// flag tells the two apart.
		assertEquals(203, waiting.status);
		waitFor(() -> first.status == 205 && failed.failed);
		assertEquals(203, failed.status);
		assertEquals(1, m.getFailedList().size());
		assertEquals(1, m.getPausedList().size());
		assertTrue(m.getPausedList().contains(waiting));

		// handle(null) on the paused conf resumes it, so the finished list then holds both the
		// first and the waiting download.
		waiting.handle(null);
		waitFor(() -> waiting.status == 205);
		assertEquals(2, m.getFinishedList().size());
	}
}
