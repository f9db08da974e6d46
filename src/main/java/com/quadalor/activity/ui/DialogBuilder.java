/*
 * Collects a dialog's title, message, buttons and cancel listener through chained setters, and
 * applies them to a new KcDialog in create(). Setters only record values, so their order does not
 * matter, and each create() call yields a separate dialog with the same content. Subclasses can
 * override fill() to add more.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框构造器：标题、内容、确定与取消按钮
 */
public class DialogBuilder {
	protected final Context context;
	private CharSequence title;
	private CharSequence message;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnCancelListener cancelListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * The resource-id overloads resolve the string at once through the context, so the text is
	 * fixed when it is set.
	 */
	public DialogBuilder setTitle(int title) {
		this.title = context.getString(title);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setMessage(int message) {
		this.message = context.getString(message);
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	public KcDialog create() {
		KcDialog dialog = new KcDialog(context);
		fill(dialog);
		return dialog;
	}

	/** 把标题、内容与按钮放进提示框 */
	protected void fill(KcDialog dialog) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		// A button is added only when its text was set. A listener set without text is dropped,
		// while text with a null listener still adds the button.
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
	}
}
