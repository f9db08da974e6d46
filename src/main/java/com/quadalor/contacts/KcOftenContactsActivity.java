/*
 * List screen for frequently used contacts inside the contacts tab host. On every resume it calls
 * KcCommonContactHistory.selectContact, copies the shared KcCoreService.COMMON_CONTACTLIST into a
 * new list, hands that list to the ContactsAdapter and redraws.
 */
package com.quadalor.contacts;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quadalor.R;
import com.quadalor.adapter.ContactsAdapter;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;

/**
 * 常用联系人页（联系人分页中的“常用”）
 */
public class KcOftenContactsActivity extends ListActivity {
	private ContactsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_often_contacts);
		adapter = new ContactsAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KcCommonContactHistory.selectContact(this);
		// The adapter receives a separate ArrayList, so clearing or refilling the shared static
		// list does not change what it holds.
		ArrayList<ContactBean> list = new ArrayList<ContactBean>();
		list.addAll(KcCoreService.COMMON_CONTACTLIST);
		adapter.setContacts(list, 0);
		adapter.notifyDataSetChanged();
	}

	/** 返回键交给联系人分页，由它询问是否退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no parent activity, the default back-key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
