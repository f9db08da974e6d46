package com.quadalor.activity.ui;

/**
 * 承载各标签页的主界面
 */
public interface UiHostActivity {
}
