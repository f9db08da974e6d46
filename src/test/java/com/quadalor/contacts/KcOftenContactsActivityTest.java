/*
 * Stores one common contact through KcCommonContactHistory, then starts the often-contacts screen
 * on its own and checks that its list shows that single row by name.
 */
package com.quadalor.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.bean.ContactBean;
import com.quadalor.model.CommonContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KcOftenContactsActivityTest {

	@Test
	public void oftenTabListsTheCommonContacts() {
		ArrayList<CommonContact> rows = new ArrayList<CommonContact>();
		CommonContact c = new CommonContact();
		c.id = "7";
		c.name = "李四";
		c.numbers = "13500000009";
		rows.add(c);
		// No handler is passed, as no result message is read here.
		KcCommonContactHistory.insertContact(rows, null, RuntimeEnvironment.getApplication());
		// The row is inserted before the activity is set up, so the list loaded at creation
		// already holds it.
		KcOftenContactsActivity often = Robolectric.setupActivity(KcOftenContactsActivity.class);
		ListView list = often.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((ContactBean) list.getAdapter().getItem(0)).name);
	}
}
