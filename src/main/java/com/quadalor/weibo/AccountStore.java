/*
 * One shared instance whose reset forgets the QQ login token and login flag by writing empty
 * strings to KcUserConfig; clear does the same through reset.
 */
package com.quadalor.weibo;

import com.quadalor.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 * 第三方(QQ)登录得到的令牌，授权失败或取消时忘掉
 */
public class AccountStore {
	/**
	 * Created when the class loads, so getInstance returns the same object every time without
	 * locking.
	 */
	private static final AccountStore instance = new AccountStore();

	public static AccountStore getInstance() {
		return instance;
	}

	/** 忘掉QQ令牌 */
	public void reset() {
		KcApplication app = KcApplication.getInstance();
		KcUserConfig.setData(app, "jkey_tencentlogintokon", "");
		KcUserConfig.setData(app, "jkey_loginqq_ok", "");
	}

	/** 同reset */
	public void clear() {
		reset();
	}
}
