/*
 * Lists every contact in KcCoreService.CONTACTLIST as a multiple-choice list. When started with
 * BATCHREMOVE true, it shows a confirm button that deletes the checked contacts' raw contacts from
 * the device. After deleting, it reloads the contact cache, broadcasts a list refresh and closes.
 */
package com.quadalor.activity.recommend;

import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;

/**
 * 选择联系人；BATCHREMOVE 为 true 时把选中的联系人从通讯录批量删除
 */
public class KcContactsSelectActivity extends KcBaseActivity {
	private ListView listView;
	/**
	 * Filled in the same order as the adapter's names, so a list position indexes the matching
	 * contact.
	 */
	private final ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_select);
		initTitleNavBar();
		mTitleTextView.setText(R.string.contacts_batch_delete);
		showLeftNavaBtn(R.drawable.title_back_jt);
		ArrayList<String> names = new ArrayList<String>();
		for (Object o : KcCoreService.CONTACTLIST) {
			ContactBean c = (ContactBean) o;
			contacts.add(c);
			names.add(c.name + "  " + c.numbers);
		}
		listView = (ListView) findViewById(R.id.contacts_select_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		View ok = findViewById(R.id.contacts_select_ok);
		// Without the extra the button is hidden, and the page can only be browsed.
		ok.setVisibility(getIntent().getBooleanExtra("BATCHREMOVE", false) ? View.VISIBLE : View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions never checked return false from get, so only ticked rows are deleted.
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < contacts.size(); i++) {
					if (checked.get(i)) {
						// Matches every raw contact whose CONTACT_ID equals the stored id, so all
						// raw entries of that contact are removed.
						getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
								ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contacts.get(i).id });
					}
				}
				// The reload runs once after all deletes, so CONTACTLIST reflects the provider
				// before the refresh broadcast goes out.
				KcCoreService.loadContactsPhoneAndId(mContext);
				KcCoreService.sendSpecialBroadcast(mContext, "com.quadalor.refreshlistaction");
				finish();
			}
		});
	}
}
