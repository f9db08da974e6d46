/*
 * The dialog's "no" choice; its behaviour comes from DismissListener.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 对话框的"否"。
 */
public class CancelNoListener extends DismissListener {
	public CancelNoListener(JZADDetail detail) {
	}
}
