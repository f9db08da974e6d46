/*
 * Shows one contact's name and phone numbers in a list, and each row dials through
 * KcCommStaticFunction.callNumber when tapped. onCreate reads numbers and locations from the
 * launching intent, accepting either the list extras "NUMS"/"LOCALS" or the single extras
 * "NUM"/"LOCAL". The inner adapter pairs numbers and locations by position. The fields nums and
 * locals are shared by the adapter, the list click listener and the recommend button, so they are
 * filled before the adapter is attached. The recommend button forwards the first number accepted
 * by KcCoreService.isPhoneNumber to KcMakeMoneyActivity.
 */
package com.quadalor.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.KcBaseActivity;
import com.quadalor.R;
import com.quadalor.base.CustomLog;
import com.quadalor.KcApplication;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.Resource;
import com.quadalor.commonlyused.KcCommStaticFunction;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KcContactDetailsActivity extends KcBaseActivity {

	private final String TAG = "KcContactDetailsActivity";
	private ListView callslogLstView;
	private TextView nametv;
	/**
	 * Numbers and location labels are matched by index. locals may be shorter than nums, and any
	 * missing label reads as "".
	 */
	private ArrayList<String> nums;
	private ArrayList<String> locals;
	private String name, num, local;
	private ImageButton recommandImgv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contact_details_list);
		initTitleNavBar();

		mTitleTextView.setText("联系人详情");
		callslogLstView = (ListView) findViewById(R.id.contact_number);
		recommandImgv = (ImageButton) findViewById(R.id.contact_details_recommand);
		Intent mIntent = getIntent();
		// The list extra wins; the single "NUM" extra is read only when no list was sent.
		nums = mIntent.getStringArrayListExtra("NUMS");
		if (nums == null) {
			num = mIntent.getStringExtra("NUM");
			if (num != null) {
				nums = new ArrayList<String>();
				nums.add(num);
			}
		}
		CustomLog.i(TAG, "nums= " + nums);
		name = mIntent.getStringExtra("NAME");

		locals = mIntent.getStringArrayListExtra("LOCALS");
		if (locals == null) {
			local = mIntent.getStringExtra("LOCAL");
			if (local != null) {
				locals = new ArrayList<String>();
				locals.add(local);
			}
		}
		// With no location extras at all, one empty label is stored so that the lookup at position
		// 0 finds something.
		if (locals == null) {
			locals = new ArrayList<String>();
			locals.add("");
		}
		CustomLog.i(TAG, "name= " + name);

		nametv = (TextView) findViewById(R.id.contact_name);
		nametv.setText(name);

		// With more than one number, the list's layout height is doubled, e.g. 60 becomes 120.
		if (nums.size() > 1) {
			ViewGroup.LayoutParams lp = callslogLstView.getLayoutParams();
			lp.height = 2 * lp.height;
			callslogLstView.setLayoutParams(lp);
		}

		ContactDetailsAdapter cdetailsAdapter = new ContactDetailsAdapter(this);
		callslogLstView.setAdapter(cdetailsAdapter);
		callslogLstView.setDivider(null);
		callslogLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both a row tap and a tap on the row's numbers area set phonecalltype to 1028
				// before dialing, so the call path sees the same value either way.
				MobclickAgent.onEvent(mContext, "eiContactCallClick");
				Resource.phonecalltype = 1028;
				String phoneNum = nums.get(position);
				String localName = "";
				// An index past the end of locals throws here and is swallowed, leaving the label
				// empty.
				try {
					localName = locals.get(position);
				} catch (Exception e) {
				}
				KcCommStaticFunction.callNumber(name, phoneNum, localName,
						mContext);
			}
		});
		// 调用推荐好友页面
		recommandImgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "ejContactDetailRecommend");
				// This stays empty if no number passes isPhoneNumber, and the empty string is
				// still passed on.
				String recNumber = "";
				for (int i = 0; i < nums.size(); i++) {
					String temp = nums.get(i);
					if (KcCoreService.isPhoneNumber(temp)) {
						recNumber = temp;
						break;
					}
				}
				Intent friendmoney = new Intent(mContext,
						KcMakeMoneyActivity.class);
				friendmoney.putExtra("recNumber", recNumber);
				startActivity(friendmoney);
			}
		});
		// Registers this screen in the application-wide activity list kept by KcApplication.
		KcApplication.getInstance().addActivity(KcContactDetailsActivity.this);
	}

	/**
	 * Reads the activity's nums and locals directly and makes one row per number.
	 */
	private class ContactDetailsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ContactDetailsAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// Gives zero rows when no number extra arrived.
			return nums == null ? 0 : nums.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; getView reads the data from nums itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final String phoneNum = nums.get(position);
			String localName = "";
			try {
				localName = locals.get(position);
			} catch (Exception e) {
			}
			CustomLog.i(TAG, "phoneNum=" + phoneNum + "localName=" + localName);

			final ViewHolder holder;

			// Each row is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.kc_contact_details_item, null);
				holder.numbers = (LinearLayout) convertView
						.findViewById(R.id.numbers);
				holder.phone_imageview = (ImageView) convertView
						.findViewById(R.id.phone_imageview);
				holder.num_textview = (TextView) convertView
						.findViewById(R.id.num_textview);
				holder.local_textview = (TextView) convertView
						.findViewById(R.id.local_textview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Numbers accepted by isPhoneNumber get the phone icon; all others get the fixed-line
			// icon.
			if (KcCoreService.isPhoneNumber(phoneNum)) {
				holder.phone_imageview
						.setImageResource(R.drawable.contact_details_phone);
			} else {
				holder.phone_imageview
						.setImageResource(R.drawable.contact_details_fixed_line);
			}

			holder.num_textview.setText(phoneNum);
			holder.local_textview.setText(localName);
			// Fresh final copies are captured on every bind, so a recycled row's listener dials
			// the number it currently shows.
			final String num = phoneNum;
			final String local = localName;
			holder.numbers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Resource.phonecalltype = 1028;
					KcCommStaticFunction.callNumber(name, num, local, mContext);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds a row's child views; it is stored as the row's tag.
	 */
	private class ViewHolder {
		private LinearLayout numbers;
		private ImageView phone_imageview;
		private TextView num_textview, local_textview;
	}

}
