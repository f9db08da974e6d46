/*
 * Handles a dialog button by only closing the dialog, whichever button was pressed.
 */
package com.jalmetix.v200;

import android.content.DialogInterface;

/**
 * 对话框的"否": 关闭对话框。
 */
public class DismissListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
