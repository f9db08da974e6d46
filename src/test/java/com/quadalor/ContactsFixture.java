/*
 * Seeds Robolectric's content resolver with rows for the phone content URI. put also reloads
 * KcCoreService's shared contact list from them, while provide leaves loading to the code under
 * test.
 */
package com.quadalor;

import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.quadalor.service.KcCoreService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

/**
 * Puts phone contacts (id, name, number, sort key) into Robolectric's contacts resolver and loads them as the app does.
 */
public class ContactsFixture {
	public static void put(Object[]... rows) {
		provide(rows);
		// The shared list is static, so it is cleared first and then holds only what this load
		// brings.
		KcCoreService.COMMON_CONTACTLIST.clear();
		KcCoreService.loadContactsPhoneAndId(RuntimeEnvironment.getApplication());
	}

	/** Puts the rows into the contacts resolver only, as the phone book holds them. */
	public static void provide(Object[]... rows) {
		RoboCursor cursor = new RoboCursor();
		// Each row must give its values in this column order: contact id, display name, number,
		// primary sort key.
		cursor.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY));
		cursor.setResults(rows);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
	}
}
