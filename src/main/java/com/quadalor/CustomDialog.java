/*
 * Keeps an alias dialog type: CustomDialog adds nothing to KcDialog, and its Builder only changes
 * create to return this type.
 */
package com.quadalor;

import android.content.Context;
import android.content.DialogInterface;

import com.quadalor.activity.ui.DialogBuilder;
import com.quadalor.activity.ui.KcDialog;

/**
 * 提示框(旧名)，与activity.ui.KcDialog是同一个
 */
public class CustomDialog extends KcDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * 提示框构造器，与DialogBuilder相同
	 */
	public static class Builder extends DialogBuilder {
		public Builder(Context context) {
			super(context);
		}

		/**
		 * Builds a CustomDialog rather than the base type and passes it to fill before returning
		 * it, so callers of this builder get the alias class.
		 */
		@Override
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			fill(dialog);
			return dialog;
		}
	}
}
