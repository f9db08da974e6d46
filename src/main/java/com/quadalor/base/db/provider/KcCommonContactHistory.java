/*
 * Keeps the common-contact table, reached through the app's content provider, in step with the
 * static in-memory list KcCoreService.COMMON_CONTACTLIST. insertContact and deleteContact write
 * through the ContentResolver and apply the same change to that list. After a change they call
 * loadContactsPhoneAndId, broadcast the refresh-list action and, if a Handler was given, send it
 * an empty message carrying one of the char result ids. selectContact instead throws the list away
 * and rebuilds it from the table, so it suits first loading or resyncing after outside changes.
 */
package com.quadalor.base.db.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.quadalor.AppConfig;
import com.quadalor.model.CommonContact;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.Iterator;

public class KcCommonContactHistory {

	/**
	 * @category 数据表名
	 */
	public static final String TABLE_NAME = "common_contact_table"; 

	/**
	 * 常用联系人表中列字段说明
	 */
	public static final String COMMON_CONTACT_ID = "_id"; 
	public static final String COMMON_CONTACT_NAME = "common_contact_name"; 
	public static final String COMMON_CONTACT_NUMBERS = "common_contact_numbers"; 
	public static final String COMMON_CONTACT_BELONGTOS = "common_contact_belongtos"; 
	public static final String COMMON_CONTACT_PINYIN = "common_contact_pinyin"; 
	public static final String COMMON_CONTACT_PINYINTONUMBER = "common_contact_pytonumber"; 

	public static final String COMMON_CONTACT_FIRSTUPPER = "common_contact_firstupper"; 
	public static final String COMMON_CONTACT_FIRSTUPPERTONUMBER = "common_contact_firstuppertonumber"; 
	
	public static final String COMMON_CONTACT_FIRSTLETTER = "common_contact_firstletter"; 
	
	/**
	 * The char result ids widen to int and arrive as Message.what, so a Handler must compare
	 * against these same constants.
	 */
	public static final char MSG_ID_INSERTCONTACT_ERROR = 'n';
	public static final char MSG_ID_INSERTCONTACT_OK = 'd';
	
	public static final char MSG_ID_DELETECONTACT_ERROR = 'Ò';
	public static final char MSG_ID_DELETECONTACT_OK = 'È';

	/**
	 * 插入数据表信息
	 * @param rows 数据项列表 
	 * @param handler 消息处理器
	 * @param context 上下文对象
	 */
	public static void insertContact(ArrayList rows, Handler handler, Context context) {

		// A null list or context returns without messaging the handler, so a caller waiting for a
		// result gets nothing.
		if (rows == null || context == null)
			return ;
		
		int insertcount = 0;
		boolean failed = false;
		// One try covers the whole loop, so an exception ends it early. Rows inserted before the
		// failure stay in the table and in COMMON_CONTACTLIST, and the lists are refreshed for them.
		try {
			Iterator iter = rows.iterator();
			while (iter.hasNext()) {
				CommonContact tmpContacts = (CommonContact) iter.next();

				// The URI is rebuilt on each pass but is the same for every row.
				Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + TABLE_NAME);
				ContentValues values = new ContentValues();
				
				// _id is written from the model, so the caller chooses the row key rather than the
				// table assigning one.
				values.put(COMMON_CONTACT_ID, tmpContacts.id);
				values.put(COMMON_CONTACT_NAME, tmpContacts.name);
				values.put(COMMON_CONTACT_NUMBERS, tmpContacts.numbers);
				values.put(COMMON_CONTACT_BELONGTOS, tmpContacts.belongTos);
				values.put(COMMON_CONTACT_PINYIN, tmpContacts.pinyin);
				values.put(COMMON_CONTACT_PINYINTONUMBER, tmpContacts.pinyinToNumber);
				values.put(COMMON_CONTACT_FIRSTUPPER, tmpContacts.firstUpper);
				values.put(COMMON_CONTACT_FIRSTUPPERTONUMBER, tmpContacts.firstUpperToNumber);
				values.put(COMMON_CONTACT_FIRSTLETTER, tmpContacts.firstLetter);

				context.getContentResolver().insert(uri, values);
				// The list gets the caller's own object, appended only after insert returned
				// without throwing.
				KcCoreService.COMMON_CONTACTLIST.add(tmpContacts);
				
				insertcount++;
			}
		} catch (Exception e) {
			failed = true;
		}
		
		// OK is sent only when every row got in. A failed row, or an empty list that leaves the
		// count at 0, sends ERROR.
		if(insertcount > 0 ){
			// Runs once per batch, not per row, so a large insert costs one reload and one
			// broadcast.
			KcCoreService.loadContactsPhoneAndId(context);
			KcCoreService.sendSpecialBroadcast(context, "com.quadalor.refreshlistaction");
			if (handler != null)
				handler.sendEmptyMessage(failed ? MSG_ID_INSERTCONTACT_ERROR : MSG_ID_INSERTCONTACT_OK);
			
		}else{
			if (handler != null)
				handler.sendEmptyMessage(MSG_ID_INSERTCONTACT_ERROR);
		}

	}

	/**
	 * 删除一条记录信息
	 * @param id
	 * @param handler 线程句柄
	 * @param context 上下文对象
	 */
	public static void deleteContact( String id,Handler handler, Context context) {

		// A null id or context returns silently, with no message to the handler.
		if (id == null|| context == null)
			return;

		Uri uri = Uri
				.parse("content://" + AppConfig.AUTHORITY + "/" + TABLE_NAME);
		int rows = 0;

		// The id is bound as a selection argument; rows is the count the provider reports deleted.
		rows = context.getContentResolver().delete(uri, COMMON_CONTACT_ID + "=?",
				new String[] { id });
		if (rows > 0) {
			// Only the first list entry with an equal id is removed; the break also stops the
			// index shifting after remove. Each entry must have a non-null id, since equals is
			// called on it.
			for (int i = 0; i < KcCoreService.COMMON_CONTACTLIST.size(); i++) {
				CommonContact contacts = (CommonContact) KcCoreService.COMMON_CONTACTLIST.get(i);
				if (contacts.id.equals(id)) {
					KcCoreService.COMMON_CONTACTLIST.remove(i);
					break;
				}
			}
			 KcCoreService.loadContactsPhoneAndId(context);
			 KcCoreService.sendSpecialBroadcast(context, "com.quadalor.refreshlistaction");
			if (handler != null)
				handler.sendEmptyMessage(MSG_ID_DELETECONTACT_OK);
		} else {
			if (handler != null)
				handler.sendEmptyMessage(MSG_ID_DELETECONTACT_ERROR);
		}

	}

	/**
	 * 检索查询数据表内信息
	 * @param context 上下文对象
	 */

	public static void selectContact( Context context) {

		Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/" + TABLE_NAME);
		ContentResolver cr = context.getContentResolver();

		Cursor cursor = cr.query(uri, null, null, null, null);

		if (cursor != null) {

			// Clearing happens only when a cursor came back; a null cursor leaves the old list
			// untouched.
			KcCoreService.COMMON_CONTACTLIST.clear();
			// On an empty table moveToFirst fails, isAfterLast is already true, and the list stays
			// empty.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				CommonContact tmpContacts = new CommonContact();
				// Column indexes are looked up by name for each row, so column order in the table
				// does not matter.
				tmpContacts.id = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_ID));
				tmpContacts.name = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_NAME));
				tmpContacts.numbers = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_NUMBERS));
				tmpContacts.belongTos = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_BELONGTOS));
				tmpContacts.pinyin = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_PINYIN));
				tmpContacts.pinyinToNumber = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_PINYINTONUMBER));
				tmpContacts.firstUpper = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_FIRSTUPPER));
				tmpContacts.firstUpperToNumber = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_FIRSTUPPERTONUMBER));
				tmpContacts.firstLetter = cursor.getString(cursor.getColumnIndex(COMMON_CONTACT_FIRSTLETTER));

				KcCoreService.COMMON_CONTACTLIST.add(tmpContacts);
				cursor.moveToNext();
			}
			
			cursor.close();
		}

	}
}
