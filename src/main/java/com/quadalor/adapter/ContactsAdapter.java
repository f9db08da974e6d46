/*
 * Shows a contact list whose first commonCount entries are frequent contacts, marked as such only
 * while the full list is shown. Its filter searches only the entries after those. Publishing a
 * filter result swaps the shown list until setContacts resets it. PhoneNumberWatcher also uses the
 * static matches method for dial search. Rows come from kc_list_item, and a tap opens contact
 * details with the numbers and locations split on commas.
 */
package com.quadalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.bean.ContactBean;
import com.quadalor.contacts.KcContactDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 联系人列表，常用联系人在前；点击打开联系人详情
 */
public class ContactsAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	private ArrayList<ContactBean> all = new ArrayList<ContactBean>();
	/**
	 * shown starts as the same object as all, and the frequent-contact label depends on this
	 * identity check.
	 */
	private ArrayList<ContactBean> shown = all;
	private int commonCount;

	public ContactsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view after replacing the
	 * contacts.
	 */
	public void setContacts(ArrayList<ContactBean> contacts, int commonCount) {
		this.all = contacts;
		this.shown = contacts;
		this.commonCount = commonCount;
	}

	/** 姓名、号码、拼音或拼音首字母的按键数字含有关键字 */
	public static boolean matches(ContactBean c, String key) {
		// Only the pinyin check upper-cases the key; the name and number checks are case-sensitive
		// substring tests.
		return has(c.name, key) || has(c.numbers, key) || has(c.pinyin, key.toUpperCase())
				|| has(c.pinyinToNumber, key) || has(c.firstUpperToNumber, key);
	}

	private static boolean has(String s, String key) {
		return s != null && s.contains(key);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_list_item, parent, false);
		}
		final ContactBean c = shown.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(c.name);
		((TextView) convertView.findViewById(R.id.item_number)).setText(c.numbers);
		((TextView) convertView.findViewById(R.id.item_local)).setText(shown == all && position < commonCount
				? context.getString(R.string.contacts_often) : "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, KcContactDetailsActivity.class);
				intent.putExtra("NAME", c.name);
				intent.putStringArrayListExtra("NUMS", split(c.numbers));
				intent.putStringArrayListExtra("LOCALS", split(c.belongTos));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static ArrayList<String> split(String s) {
		// The limit -1 keeps trailing empty fields, so "a,b," yields three items and NUMS and
		// LOCALS stay aligned by index. A null string yields one empty item.
		return new ArrayList<String>(Arrays.asList((s == null ? "" : s).split(",", -1)));
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				ArrayList<ContactBean> found = new ArrayList<ContactBean>();
				// Starting at commonCount leaves frequent contacts out of filter results.
				for (int i = commonCount; i < all.size(); i++) {
					if (matches(all.get(i), constraint.toString())) {
						found.add(all.get(i));
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shown = (ArrayList<ContactBean>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
