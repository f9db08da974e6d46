/*
 * Launcher screen that decides where the app goes next, acting only under the two accepted package
 * names. It first points KcHttpTools at the AppConfig port and prefix, then in order: sends a
 * logged-out user without an account to the login screen, dials a number carried by a shortcut
 * extra or a data URI, or, for a stored account or a message link, posts a delayed message whose
 * handler opens KC2011; otherwise it opens the welcome screen. Unless an early return fired, it
 * also records itself in KcApplication, starts StartupRunnable on a new thread and sets up
 * JZADBase.
 */
package com.quadalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Window;

import com.jalmetix.common.bean.JZADBase;
import com.quadalor.activity.KcBaseLibActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.util.ListViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Properties;

public class SplashActivity extends KcBaseLibActivity {

	/**
	 * Link from the "messagelink" extra; on its own it is enough to skip the welcome screen, and
	 * it is forwarded to KC2011 when the delayed message arrives.
	 */
	private String messageLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String pkg = SplashActivity.this.getApplication().getPackageName();
		if (pkg.equals("com.quadalor") || pkg.equals("com.kcwangluo")) {

			KcHttpTools.getInstance(mContext).setUri_port(AppConfig.uriPort); // 服务器端口号
			KcHttpTools.getInstance(mContext).setUri_prefix(
					AppConfig.uriPrefix); // 服务器端
			/*
			 * 从登录界面退出的需要重新登录设置
			 */
			boolean isLogout = KcUserConfig.getDataBoolean(mContext,
					KcUserConfig.JKEY_ISLOGOUTBUTTON, false);
			if (isLogout && !KcUserConfig.checkHasAccount(mContext)) { // 从注销退出过来的需重新进入登陆页面
				Intent intent = new Intent(mContext,
						KcWelcomeNewLoginActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
				return;
			}

			Intent intent = getIntent();
			if (intent != null) {
				// 判断是来自于什么快捷方式
				String shortcutNumber = intent.getStringExtra("SHORTCUTCALLNUMBER");
				if (shortcutNumber != null && !"".equals(shortcutNumber)) {
					String name = intent.getStringExtra("SHORTCUTCALLNAME");
					ListViewHelper.dialNumber(name, shortcutNumber,
							intent.getStringExtra("SHORTCUTCALLLOCAL"),
							mContext); // 复用号码拨打的方法体
					this.finish();
					return;
				}
				Uri data = intent.getData();
				if (data != null) {
					// Strips encoded spaces and plus signs, removing "%2B86" before "%2B" so the
					// country code goes too, then drops the first four characters:
					// "tel:%2B8612345" becomes "tel:12345" and then "12345".
					String num = data.toString();
					num = num.replaceAll("%20", "");
					num = num.replaceAll("%2B86", "");
					num = num.replaceAll("%2B", "");
					num = num.substring(4);
					// A leftover "%" means other encoding remains, so the number is not dialled
					// and start-up continues normally.
					if (num.indexOf("%") == -1) {
						ListViewHelper.dialNumber("", num, "", mContext);
						SplashActivity.this.finish();
						return;
					}
				}
			}

			messageLink = intent.getStringExtra("messagelink");
			/*
			 * 判断如果以前登陆过
			 */
			boolean hasacc = KcUserConfig.checkHasAccount(mContext);
			if (hasacc || (messageLink != null && messageLink.length() > 0)) {
				try {
					Properties globalconfig = new Properties();
					InputStream inputstream = getAssets().open(
							"config.properties");
					globalconfig.load(inputstream);
					inputstream.close();
					// The asset flag only chooses the delay: "yes" shows the splash layout for
					// 1000 ms, while anything else, a missing key or a read error waits 100 ms.
					if ("yes".equals(globalconfig.getProperty("displaysplash",
							"no"))) {
						this.setContentView(R.layout.splashregister);
						enterMainDelayed(1000);
					} else
						enterMainDelayed(100);
				} catch (Exception e) {
					e.printStackTrace();
					enterMainDelayed(100);
				}
			} else {
				Intent mainintent = new Intent();
				mainintent.setClass(this, KcWelcomeNewMainActivity.class);
				startActivity(mainintent);
				this.finish();
			}
			KcApplication.getInstance().addActivity(this);
			new Thread(new StartupRunnable(this)).start();
			JZADBase jZADBase = new JZADBase(this);
			jZADBase.setUid(KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC"));
			jZADBase.setAppid("YOUR_JZAD_APP_ID");
			jZADBase.setChannelid(AppConfig.channelId);
			jZADBase.initData(this);
			jZADBase.initLoadImage(KcApplication.getContext());
		}
	}

	/**
	 * 启动界面
	 * 
	 */
	private final int startDelay = 1;

	/**
	 * Posts message what=1 on the base handler; startDelay is a constant expression, which lets
	 * handleBaseMessage use it as a case label.
	 */
	private void enterMainDelayed(int delaymillis) {
		mBaseHandler.sendEmptyMessageDelayed(startDelay, delaymillis);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case startDelay: {
			Intent intent = new Intent();
			// 判断如果是广告推送文字快捷方式
			intent.setClass(mContext, KC2011.class);
			if (messageLink != null && messageLink.length() > 0) {
				intent.putExtra("messagelink", messageLink);
			}
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public final void createShortcut() {
		// Asks the launcher to add a home-screen shortcut named after app_name_program with the
		// app icon, refusing duplicates; tapping it starts this activity with the MAIN action and
		// LAUNCHER category.
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name_program));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		Intent shortcutIntent = new Intent(getApplicationContext(),
				SplashActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		sendBroadcast(shortcut);
	}

}
