/*
 * Drives KcCommonContactHistory's static insert, select and delete through the provider and checks
 * three results. The first is the rows loaded into the shared static
 * KcCoreService.COMMON_CONTACTLIST. The second is the message codes each call posts to a
 * main-looper Handler, and the third is the refresh broadcasts it sends. The recorded messages are
 * only read after the main looper is idled at the end.
 */
package com.quadalor.base.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadalor.model.CommonContact;
import com.quadalor.service.KcCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcCommonContactHistoryTest {

	/**
	 * Builds a contact whose number ends in its id, so id "1" gives "13800138001" and each row
	 * stays distinct.
	 */
	private static CommonContact contact(String id, String name) {
		CommonContact c = new CommonContact();
		c.id = id;
		c.name = name;
		c.numbers = "1380013800" + id;
		return c;
	}

	@Test
	public void insertSelectDeleteGoThroughTheProvider() {
		Context app = RuntimeEnvironment.getApplication();
		// Handler messages land here only when the main looper runs, which the test forces near
		// its end.
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		final List<String> broadcasts = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("com.quadalor.refreshlistaction"));

		ArrayList<CommonContact> rows = new ArrayList<CommonContact>();
		rows.add(contact("1", "张三"));
		rows.add(contact("2", "李四"));
		KcCommonContactHistory.insertContact(rows, handler, app);
		// the same contact again replaces its row
		rows.remove(1);
		KcCommonContactHistory.insertContact(rows, handler, app);

		// The list is static and shared, so it is emptied first; its size then counts only what
		// selectContact loaded.
		KcCoreService.COMMON_CONTACTLIST.clear();
		KcCommonContactHistory.selectContact(app);
		assertEquals(2, KcCoreService.COMMON_CONTACTLIST.size());

		KcCommonContactHistory.deleteContact("1", handler, app);
		// Id "9" was never inserted, so this delete is the one expected to report an error.
		KcCommonContactHistory.deleteContact("9", handler, app);
		KcCommonContactHistory.selectContact(app);
		assertEquals(1, KcCoreService.COMMON_CONTACTLIST.size());
		assertEquals("李四", ((CommonContact) KcCoreService.COMMON_CONTACTLIST.get(0)).name);

		ShadowLooper.idleMainLooper();
		// Two inserts and two deletes give four messages; the second insert's code at index 1 is
		// not checked.
		assertEquals(4, messages.size());
		assertEquals((int) KcCommonContactHistory.MSG_ID_INSERTCONTACT_OK, (int) messages.get(0));
		assertEquals((int) KcCommonContactHistory.MSG_ID_DELETECONTACT_OK, (int) messages.get(2));
		assertEquals((int) KcCommonContactHistory.MSG_ID_DELETECONTACT_ERROR, (int) messages.get(3));
		// Four calls send only three refresh broadcasts, so one of them sends none.
		assertTrue(broadcasts.size() == 3);
	}
}
