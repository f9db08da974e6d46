package com.quadalor.activity.phone;

import android.content.Context;
import android.widget.Toast;

import com.quadalor.R;

/**
 * 呼叫界面上的接听提示
 */
public class CallScreenHelper {
	/**
	 * Shows the long "calling_answer" toast; callers need only a context.
	 */
	public static void show(Context context) {
		Toast.makeText(context, R.string.calling_answer, Toast.LENGTH_LONG).show();
	}
}
