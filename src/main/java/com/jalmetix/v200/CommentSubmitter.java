/*
 * Serializes statistics records into a JSON array on the caller's thread, then posts it to the
 * server from a new thread so the caller never waits on the network. The other methods start the
 * comment activity with a mode extra.
 */
package com.jalmetix.v200;

import android.content.Context;
import android.content.Intent;

import com.jalmetix.webshop.views.JZADCommentActivity;

import org.json.JSONArray;

import java.util.List;

/**
 * 统计记录发给服务器；打开评论界面（"comment"评论列表，"reComment"写评论）。
 */
public class CommentSubmitter {
	public void saveRecords(final Context context, List<SessionInfo> records) {
		// The array is complete before the thread starts, so later changes to the records list do
		// not change what is sent.
		final JSONArray array = new JSONArray();
		for (SessionInfo record : records) {
			array.put(record.toJson());
		}
		new Thread() {
			@Override
			public void run() {
				try {
					new CommentService(context).request("records", "records", array.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void open(Context context, String mode) {
		context.startActivity(new Intent(context, JZADCommentActivity.class).putExtra("mode", mode));
	}

	public void launch(Context context, String mode) {
		open(context, mode);
	}
}
