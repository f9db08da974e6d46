/*
 * Base activity for the store screens. Every saved state carries HomeExit as true, which
 * subclasses can check when restored.
 */
package com.jalmetix.common.views;

import android.app.Activity;
import android.os.Bundle;

/**
 * 网店界面的基类: 保存状态时记下HomeExit，恢复时界面据此关闭。
 */
public class BaseActivity extends Activity {
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
}
