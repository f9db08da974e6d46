/*
 * Opens contact creation with an empty number when the contact list is empty and its button is
 * pressed.
 */
package com.quadalor.activity.contacts;

import android.view.View;

import com.quadalor.util.AppNavigator;

/**
 * 通讯录为空时：新建联系人
 */
class EmptyButtonListener implements View.OnClickListener {
	private final KcContactsListActivity activity;

	EmptyButtonListener(KcContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppNavigator.addContact(activity, "");
	}
}
