/*
 * Watches the SMS provider. On each change it reads the newest inbox message and puts the first 4
 * to 6 digit code it finds into the code field. After that, the observer unregisters itself and
 * the activity's reference to it is cleared.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收到新短信时读出其中的验证码填入输入框
 */
public class SmsContentObserver extends ContentObserver {
	/**
	 * The lookarounds stop a match inside a longer run of digits. In "order 1234567" nothing
	 * matches, while "code 4821." yields 4821.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
	private final KcWelcomeBindPhoneActivity activity;

	public SmsContentObserver(KcWelcomeBindPhoneActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		String code = readCode(activity);
		if (code != null) {
			activity.codeEditText.setText(code);
			activity.getContentResolver().unregisterContentObserver(this);
			KcWelcomeBindPhoneActivity.clearSmsObserver(activity);
		}
	}

	/**
	 * 收件箱最新一条短信中的验证码，没有时为null
	 */
	static String readCode(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			// moveToFirst is false for an empty inbox, and query failures are caught, so both
			// cases return null.
			if (cursor != null && cursor.moveToFirst()) {
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					return m.group(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
