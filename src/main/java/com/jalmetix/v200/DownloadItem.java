/*
 * Pairs a download progress bar with the string key it was created with; both stay fixed after
 * construction.
 */
package com.jalmetix.v200;

import com.jalmetix.common.component.JZADProgressBar;

/**
 * 一个下载项: 下载按钮和它的键（应用id）。
 */
public class DownloadItem {
	private JZADProgressBar progressBar;
	private String itemKey;

	public DownloadItem(JZADProgressBar progressBar, String itemKey) {
		this.progressBar = progressBar;
		this.itemKey = itemKey;
	}

	public JZADProgressBar getProgressBar() {
		return progressBar;
	}

	public String getItemKey() {
		return itemKey;
	}
}
