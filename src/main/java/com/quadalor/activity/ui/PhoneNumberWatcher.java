/*
 * Rebuilds the shared search results in StatsReporter whenever the number field changes. Contacts
 * matching the text come first, then call-log numbers containing it that no matched contact holds.
 * It also swaps the delete key and the speaker, redraws dialAdapter, and tells the static
 * dialCallback whether there is input.
 */
package com.quadalor.activity.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quadalor.adapter.ContactsAdapter;
import com.quadalor.bean.ContactBean;
import com.quadalor.data.CallLogEntry;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.StatsReporter;

/**
 * 号码变化时搜索联系人和通话记录，并更新删除键、喇叭和宿主的拨号键
 */
class PhoneNumberWatcher implements TextWatcher {
	private final KcDialActivity activity;

	PhoneNumberWatcher(KcDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// The shared list is cleared first, so emptying the field also empties the results.
		StatsReporter.searchResults.clear();
		if (text.length() > 0) {
			activity.deleteLayout.setVisibility(View.VISIBLE);
			activity.speakerButton.setVisibility(View.GONE);
			StringBuilder found = new StringBuilder();
			for (Object o : KcCoreService.CONTACTLIST) {
				if (ContactsAdapter.matches((ContactBean) o, text)) {
					StatsReporter.searchResults.add(o);
					// Matched numbers are joined with commas so the call-log pass can skip them
					// with a substring test. For example, a contact with 12345 hides a log entry
					// for 12345.
					found.append(((ContactBean) o).numbers).append(',');
				}
			}
			// 通讯录外的号码从通话记录中找
			for (Object o : KcCoreService.callLogs) {
				CallLogEntry entry = (CallLogEntry) o;
				if (entry.number != null && entry.number.contains(text) && found.indexOf(entry.number) < 0) {
					ContactBean bean = new ContactBean();
					bean.name = entry.name;
					bean.numbers = entry.number;
					bean.belongTos = entry.localName;
					StatsReporter.searchResults.add(bean);
				}
			}
		} else {
			activity.deleteLayout.setVisibility(View.INVISIBLE);
		}
		activity.dialAdapter.notifyDataSetChanged();
		if (KcDialActivity.dialCallback != null) {
			KcDialActivity.dialCallback.onDialInputChanged(text.length() > 0);
		}
	}
}
