/*
 * Renders notices from the shared static list KcCoreService.noticeViewList as list rows, reading
 * size, items and rows from that list at call time. Rows are recycled through a ViewHolder stored
 * in each view's tag. Tapping a row opens the notice detail screen, and long-pressing the title
 * offers deletion by message id.
 */
package com.quadalor.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.KcUtil;
import com.quadalor.R;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcNoticeItem;
import com.quadalor.activity.service.KcNoticeContentActivity;

public class KcNoticeMsgAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mcontxt = null;


	public KcNoticeMsgAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	public KcNoticeMsgAdapter(Context context, Handler tHandler) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	@Override
	public int getCount() {
		return KcCoreService.noticeViewList.size();
	}


	@Override
	public Object getItem(int position) {
		return KcCoreService.noticeViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final KcNoticeItem noticeItem = KcCoreService.noticeViewList
				.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_message_item, null);
			// Inflating with a null parent leaves the row without layout params, so list params
			// are set here: full width, height wrapping the content.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.layout_enter_detail = (LinearLayout) convertView
					.findViewById(R.id.layout_enter_detail);
			holder.licon = (ImageView) convertView
					.findViewById(R.id.message_img_left);
			holder.title = (TextView) convertView
					.findViewById(R.id.message_title_textview);
			holder.message_title_layout = (LinearLayout) convertView
					.findViewById(R.id.message_title_layout);
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches must set visibility because a recycled row keeps the last state; INVISIBLE
		// keeps the icon's space so titles stay aligned.
		if (noticeItem.messagetype.equals("1")) {
			holder.licon.setVisibility(View.INVISIBLE);
		} else {
			holder.licon.setVisibility(View.VISIBLE);
		}
		final String msgid = noticeItem.messageid;
		holder.title.setText(noticeItem.messagetitle);
		// Listeners are reassigned on every bind so a recycled row acts on its current item, not
		// the one it was first built for.
		holder.layout_enter_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goNoticeContentActivity(noticeItem);
			}
		});
		holder.message_title_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goNoticeContentActivity(noticeItem);
			}
		});
		holder.message_title_layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showDeleteChoice(msgid);
				// Returning true consumes the long press so the click listener on the same layout
				// does not also fire.
				return true;
			}
		});
		return convertView;
	}
	
	public void goNoticeContentActivity(KcNoticeItem noticeItem) {
		// Only type "0" notices are marked through updateNotice and StartfeedBack before opening;
		// other types open directly.
		if(noticeItem.messagetype.equals("0")){
		KcCoreService.updateNotice(mcontxt, noticeItem.messageid);
		KcUtil.StartfeedBack(mcontxt, noticeItem.messageid);
		}
		// The item's link, body, id, button text and link type travel to the detail screen as
		// intent extras.
		Intent intent = new Intent(mcontxt, KcNoticeContentActivity.class);
		intent.putExtra("messagelink", noticeItem.messagelink);
		intent.putExtra("messagebody", noticeItem.messagebody);
		intent.putExtra("push_id", noticeItem.messageid);
		intent.putExtra("messagebuttontext", noticeItem.messagebuttontext);
		intent.putExtra("messagelinktype", noticeItem.messagelinktype);
		mcontxt.startActivity(intent);
	}

	private class ViewHolder {
		LinearLayout layout_enter_detail;
		ImageView licon;
		TextView title;
		LinearLayout message_title_layout;
	}
	public void showDeleteChoice(final String msgid) {
		String[] items={"删除该记录"}; 
		 // The dialog has a single option, so index 0 is the only choice and deletes the notice
		 // with the captured id.
		 new AlertDialog.Builder(mcontxt).setTitle("消息选择").setItems(items,new DialogInterface.OnClickListener() {  //加入Items属性,设置选择项目
	          public void onClick(DialogInterface dialog, int which) {
	                 switch (which){
	                 case 0:
	                	 KcCoreService.delNotice(mcontxt, msgid);
	                	  break;
	                 }
	          }
	   }).create().show();  
}
}
