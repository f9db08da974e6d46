/*
 * Tests contact backup and restore through KcBakContactActivity against a KcServer with a
 * signed-in account, both fresh for each test. A backup stores the book in the account's
 * "contacts" field. A restore adds only the contacts the device book lacks, as a batch of content
 * provider operations. A restore with nothing stored shows the server's reason in a toast.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.quadalor.ContactsFixture;
import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.stub.KcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcBakContactActivityTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks and waits until the progress dialog is gone or hidden; the latest toast is then the
	 * result.
	 */
	private void click(final KcBakContactActivity act, int id) throws Exception {
		act.findViewById(id).performClick();
		TestServers.waitUntil(() -> act.mProgressDialog == null || !act.mProgressDialog.isShowing());
	}

	@Test
	public void backupThenRestoreAddsTheMissingContacts() throws Exception {
		ContactsFixture.put(new Object[] { "1", "张三", "13900000001", "ZHANG 张 SAN 三" },
				new Object[] { "2", "Bob", "13900000002", "Bob" });
		KcBakContactActivity act = Robolectric.setupActivity(KcBakContactActivity.class);
		click(act, R.id.bak_backup_btn);
		assertEquals("通讯录备份成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.accounts.get(uid, "contacts").contains("13900000002"));

		// The device book now lacks 张三, so the restore should add exactly one contact.
		ContactsFixture.put(new Object[] { "2", "Bob", "13900000002", "Bob" });
		click(act, R.id.bak_restore_btn);
		assertEquals("已恢复 1 个联系人", ShadowToast.getTextOfLatestToast());
		List<ContentProviderOperation> ops = shadowOf(act.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// Adding the one contact takes three operations in the batch on
		// ContactsContract.AUTHORITY, and the third writes to ContactsContract.Data.
		assertEquals(3, ops.size());
		assertEquals(ContactsContract.Data.CONTENT_URI, ops.get(2).getUri());
	}

	@Test
	public void restoreWithoutBackupShowsTheServersReason() throws Exception {
		// An empty book, and the fresh server holds no backup for this account.
		ContactsFixture.put();
		KcBakContactActivity act = Robolectric.setupActivity(KcBakContactActivity.class);
		click(act, R.id.bak_restore_btn);
		assertEquals("服务器上还没有您的通讯录备份", ShadowToast.getTextOfLatestToast());
	}
}
