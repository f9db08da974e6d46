/*
 * AlertDialog subclass filled by DialogBuilder. Its setIconRes skips setIcon for 0, which leaves
 * the dialog's icon unchanged.
 */
package com.quadalor.activity.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框，由DialogBuilder创建
 */
public class KcDialog extends AlertDialog {

	public KcDialog(Context context) {
		super(context);
	}

	/**
	 * 标题图标，0为不显示
	 */
	public void setIconRes(int iconRes) {
		if (iconRes != 0) {
			setIcon(iconRes);
		}
	}
}
