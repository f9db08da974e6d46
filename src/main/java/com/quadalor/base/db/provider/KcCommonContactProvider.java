/*
 * Serves the common-contact table through the ContentResolver, backed by one SQLite file with a
 * single table keyed by contact id. No call uses the URI to choose a table; the URI is used only
 * for change notification. Query registers each cursor on that URI, and every insert, update and
 * delete notifies it, so open lists reload after any write. Selection, arguments and sort order
 * pass straight through to SQLite.
 */
package com.quadalor.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 常用联系人表的内容提供者，地址为 content://AppConfig.AUTHORITY/common_contact_table
 */
public class KcCommonContactProvider extends ContentProvider {

	private static final String TABLE = KcCommonContactHistory.TABLE_NAME;
	private SQLiteOpenHelper dbHelper;

	/** 建表，列名同 KcCommonContactHistory */
	static class DbHelper extends SQLiteOpenHelper {
		/**
		 * Schema version 1, in which every column is TEXT. The contact id is the primary key, and
		 * this is what makes the insert's replace-on-conflict work per contact.
		 */
		DbHelper(Context context) {
			super(context, "kc_common_contact.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + KcCommonContactHistory.COMMON_CONTACT_ID + " TEXT PRIMARY KEY, "
					+ KcCommonContactHistory.COMMON_CONTACT_NAME + " TEXT, " + KcCommonContactHistory.COMMON_CONTACT_NUMBERS
					+ " TEXT, " + KcCommonContactHistory.COMMON_CONTACT_BELONGTOS + " TEXT, "
					+ KcCommonContactHistory.COMMON_CONTACT_PINYIN + " TEXT, "
					+ KcCommonContactHistory.COMMON_CONTACT_PINYINTONUMBER + " TEXT, "
					+ KcCommonContactHistory.COMMON_CONTACT_FIRSTUPPER + " TEXT, "
					+ KcCommonContactHistory.COMMON_CONTACT_FIRSTUPPERTONUMBER + " TEXT, "
					+ KcCommonContactHistory.COMMON_CONTACT_FIRSTLETTER + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database file is opened later, on the first query or
		// write.
		dbHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** 同一联系人再次加入时替换原记录 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_REPLACE deletes any existing row with the same id and inserts the new values,
		// so adding a contact again overwrites it instead of failing. The returned URI carries the
		// SQLite row id, which is -1 if the insert failed.
		long row = dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, row);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports the same directory MIME type, because the provider exposes only one
		// table.
		return "vnd.android.cursor.dir/" + TABLE;
	}
}
