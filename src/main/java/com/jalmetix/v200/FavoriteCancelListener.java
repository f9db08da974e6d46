/*
 * Closes the favorite dialog on No, inheriting DismissListener's behavior of only dismissing.
 */
package com.jalmetix.v200;

import com.jalmetix.webshop.component.JZADDetail;

/**
 * 对话框的"否"。
 */
public class FavoriteCancelListener extends DismissListener {
	public FavoriteCancelListener(JZADDetail detail) {
	}
}
