/*
 * Backs up contacts to the server or restores them from it. Backup turns KcCoreService.CONTACTLIST
 * into a JSON array of name/numbers objects and calls contacts/backup, while restore calls
 * contacts/restore. Both go through request, which checks login, shows progress and registers a
 * receiver for the action. handleKcBroadcast turns the reply into message 0, writing restored
 * contacts first; handleBaseMessage then hides progress, refreshes the count and shows a toast.
 */
package com.quadalor.activity.service;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 通讯录备份：把本机联系人备份到服务器(contacts/backup)，或把服务器上的备份恢复到本机(contacts/restore)
 */
public class KcBakContactActivity extends KcBaseActivity {
	/**
	 * Each action string is both the broadcast filter and the key that tells a restore reply from
	 * a backup reply.
	 */
	static final String ACTION_BACKUP = "com.kc.logic.contacts_backup";
	static final String ACTION_RESTORE = "com.kc.logic.contacts_restore";
	private TextView infoText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bak_contact);
		initTitleNavBar();
		mTitleTextView.setText(R.string.bak_title);
		showLeftNavaBtn(R.drawable.title_back_jt);
		infoText = (TextView) findViewById(R.id.bak_info);
		// The count is the cached contact list size, and it is refreshed again after every reply.
		infoText.setText(getString(R.string.bak_info, KcCoreService.CONTACTLIST.size()));
		findViewById(R.id.bak_backup_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONArray contacts = new JSONArray();
				for (Object o : KcCoreService.CONTACTLIST) {
					contacts.put(contact((ContactBean) o));
				}
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("contacts", contacts.toString());
				request("contacts/backup", params, ACTION_BACKUP);
			}
		});
		findViewById(R.id.bak_restore_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request("contacts/restore", null, ACTION_RESTORE);
			}
		});
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * A null name or numbers becomes an empty string, so every entry carries both keys; a JSON
	 * error leaves a partly filled object instead of aborting the backup.
	 */
	private static JSONObject contact(ContactBean c) {
		JSONObject o = new JSONObject();
		try {
			o.put("name", c.name == null ? "" : c.name).put("numbers", c.numbers == null ? "" : c.numbers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	private void request(String path, Hashtable<String, String> params, String action) {
		// When not logged in, nothing is shown or sent.
		if (!isLogin(R.string.call_display_login_prompt)) {
			return;
		}
		loadProgressDialog(getString(R.string.bak_loading));
		// Any receiver left from an earlier request is replaced before one is registered for this
		// action.
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		// Restore passes null params; only backup sends a "contacts" parameter.
		KcCoreService.requstServiceMethod(mContext, path, params, action, "uid");
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// Message 0 is always sent, carrying the server's reason, the restored-count text or a
		// generic error, so the progress dialog is always dismissed.
		Message msg = mBaseHandler.obtainMessage(0);
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			msg.obj = json.optString("reason");
			// Only a successful restore writes contacts; a successful backup just shows the
			// server's reason.
			if ("0".equals(json.optString("result")) && ACTION_RESTORE.equals(intent.getAction())) {
				msg.obj = getString(R.string.bak_restored, restore(json.optJSONArray("contacts")));
			}
		} catch (Exception e) {
			msg.obj = getString(R.string.servicer_wrong);
		}
		mBaseHandler.sendMessage(msg);
	}

	/** 把本机没有的号码作为新联系人写入通讯录，返回写入的个数 */
	private int restore(JSONArray contacts) throws Exception {
		// Duplicates are judged by the whole numbers string: an entry is skipped only if its text
		// equals some local contact's numbers exactly, so "123,456" and "456,123" count as
		// different.
		ArrayList<String> known = new ArrayList<String>();
		for (Object o : KcCoreService.CONTACTLIST) {
			known.add(((ContactBean) o).numbers);
		}
		int added = 0;
		// A null array from optJSONArray restores nothing and returns 0.
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject c = contacts.getJSONObject(i);
			if (known.contains(c.optString("numbers"))) {
				continue;
			}
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// Null account type and name create a local raw contact that is not tied to any sync
			// account.
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			// Back-reference 0 fills RAW_CONTACT_ID with the id created by the first operation of
			// this batch.
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, c.optString("name")).build());
			// The numbers field is split on commas and each part becomes a mobile phone row, so
			// "111,222" adds two numbers to one contact.
			for (String number : c.optString("numbers").split(",")) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
			}
			// Each contact is its own batch. A failing batch throws out of restore, leaving
			// earlier contacts written and turning the reply into the generic error text.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			added++;
		}
		// The cache reload and list refresh run only when at least one contact was written.
		if (added > 0) {
			KcCoreService.loadContactsPhoneAndId(mContext);
			KcCoreService.sendSpecialBroadcast(mContext, "com.quadalor.refreshlistaction");
		}
		return added;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		if (msg.what == 0) {
			dismissProgressDialog();
			infoText.setText(getString(R.string.bak_info, KcCoreService.CONTACTLIST.size()));
			mToast.show((String) msg.obj, Toast.LENGTH_SHORT);
		}
	}
}
