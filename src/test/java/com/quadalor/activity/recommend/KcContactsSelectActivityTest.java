/*
 * Checks KcContactsSelectActivity in batch-remove mode. With two contacts from ContactsFixture,
 * checking list position 1 and pressing OK issues one delete on RawContacts with "1" as its first
 * selection argument, and the screen then finishes.
 */
package com.quadalor.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.quadalor.ContactsFixture;
import com.quadalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KcContactsSelectActivityTest {

	@Test
	public void batchRemoveDeletesTheCheckedContacts() {
		ContactsFixture.put(new Object[] { "1", "张三", "13900000001", "ZHANG 张 SAN 三" },
				new Object[] { "2", "Bob", "13700000002", "Bob" });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcContactsSelectActivity.class);
		intent.putExtra("BATCHREMOVE", true);
		KcContactsSelectActivity select = Robolectric.buildActivity(KcContactsSelectActivity.class, intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.contacts_select_list);
		// Position 1 holds the contact with id 1, so the list shows Bob (id 2) first.
		list.setItemChecked(1, true);
		select.findViewById(R.id.contacts_select_ok).performClick();
		// The resolver shadow records delete statements, so the test reads what was asked for
		// rather than changed data.
		List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(select.getContentResolver()).getDeleteStatements();
		assertEquals(1, deletes.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, deletes.get(0).getUri());
		assertEquals("1", deletes.get(0).getSelectionArgs()[0]);
		assertTrue(select.isFinishing());
	}
}
