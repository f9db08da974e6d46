/*
 * Static helpers shared by several screens: opening a call-history web page with the stored
 * account, routing an outgoing call, filling optional text rows, and converting between full-width
 * and half-width characters. callNumber checks its conditions in a fixed order and either starts a
 * screen directly or shows a confirmation dialog built by showCustomDialog, whose OK listener
 * carries the follow-up action. Both setTextContent overloads hide the title and info views when
 * the string is null or empty. The richer overload passes the text through ToDBC before showing
 * it.
 */
package com.quadalor.commonlyused;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quadalor.CustomDialog;
import com.quadalor.DfineAction;
import com.quadalor.activity.KcHtmlActivity;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.activity.phone.KcCallScreenActivity;
import com.quadalor.activity.service.KcFavourableActivity;
import com.quadalor.activity.service.KcLoginActivity;

import it.sauronsoftware.base64.Base64;

public class KcCommStaticFunction {

	/**
	 * 查询所有呼叫记录
	 * 
	 * @param context
	 */
	public static void QueyAllCallLog(Context context) {
		// 通话单查询接口
		String mkc = KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
		String mpwd = KcUserConfig.getDataString(context, "PREFS_PASSWORD_OF_KC");
		String purl = "index.php?history";
		Base64.encode(purl);
		// The sign is the MD5 of the account id and password joined together. It is sent next to
		// both values, and each value goes through Uri.encode so reserved characters survive in
		// the query.
		String msign = KcMd5.md5(mkc + mpwd);
		String urlTo = "http://wap.callbill.example/mbill.php?act=bill" + "&kc="
				+ Uri.encode(mkc) + "&pwd=" + Uri.encode(mpwd) + "&sign=" + msign;
		// KcHtmlActivity receives the page address under "url" and the heading under "title".
		Intent intent = new Intent();
		intent.putExtra("url", urlTo);
		intent.putExtra("title", "查询话单");
		intent.setClass(context, KcHtmlActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话，条件不满足时弹出提示框
	 * 
	 * @param name
	 * @param num
	 * @param local
	 * @param context
	 * @return 是否已直接进入拨打界面
	 */
	public static boolean callNumber(final String name, String num,
			final String local, final Context context) {
		// Only the last branch, which opens the call screen straight away, leaves this true; every
		// other branch sets it to false.
		boolean findFlag = true;
		// Spaces and hyphens are stripped before any branch uses the number, e.g. "138-0013 8000"
		// becomes "13800138000"; a null num throws here.
		final String callnumber = num.replaceAll(" ", "").replaceAll("-", "");
		// The checks run in this order and the first match wins, so the system-dial preference
		// skips the network, login and first-call checks entirely.
		if ("1".equals(KcUserConfig.getDataString(context, "userDialValue"))) {
			// 拨打设置为"系统拨打"：交给手机自带的拨号
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callnumber));
			// NEW_TASK lets the dialer start even when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			findFlag = false;
		} else if (!KcNetWorkTools.isNetworkAvailable(context)) {
			showCustomDialog("当前网络不支持" + DfineAction.product + "拨打，马上检查网络设置吧！",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							context.startActivity(intent);
						}
					}, context);
			findFlag = false;
		} else if (!KcUserConfig.checkHasAccount(context)) {
			showCustomDialog("您尚未登录，登陆后才可以拨打电话，现在马上去登录吧！",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context,
									KcLoginActivity.class);
							context.startActivity(intent);
						}
					}, context);
			findFlag = false;
		} else if (KcUserConfig.getDataBoolean(context, "FirstCallState",
				true)) {//如果是第一次拨打用户呼叫界面
			// The flag is cleared before the dialog appears, so the notice shows only once even if
			// the user taps cancel and no call is made.
			KcUserConfig.setData(context, "FirstCallState",
					false);
			String msg = "话费从KC账户中扣取，不会从您的手机中扣取任何话费，请放心拨打！拨打后请注意接听系统回拨。";
			// Only the OK button opens the call screen, with the same extras as the direct path
			// below; cancel just dismisses.
			showCustomDialog(msg,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("called_name", name);
							intent.putExtra("called_num", callnumber);
							intent.putExtra("local_name", local);
							intent.setClass(context,
									KcCallScreenActivity.class);
							context.startActivity(intent);
						}
					}, context);
			findFlag = false;
		} else {
			Intent intent = new Intent();
			intent.putExtra("called_name", name);
			intent.putExtra("called_num", callnumber);
			intent.putExtra("local_name", local);
			intent.setClass(context, KcCallScreenActivity.class);
			context.startActivity(intent);
		}
		return findFlag;
	}

	/**
	 * Builds a two-button prompt. The caller supplies the OK action, while cancel always only
	 * dismisses the dialog.
	 */
	private static void showCustomDialog(String msg,
			android.content.DialogInterface.OnClickListener OkBtnListener,
			final Context context) {
		new CustomDialog.Builder(context)
				.setTitle("拨打提示")
				.setMessage(msg)
				.setPositiveButton("确定", OkBtnListener)
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 设置文字内容
	 * 
	 * @param mTextTitle
	 * @param mTextInfo
	 * @param mStr
	 */
	public static void setTextContent(TextView mTextTitle, TextView mTextInfo,
			String mStr) {
		// Null and "" are treated alike: both hide the title along with the info view, so a
		// heading never shows without content.
		if (mStr != null && !"".equals(mStr)) {
			mTextInfo.setText(mStr);
			mTextInfo.setVisibility(TextView.VISIBLE);
			mTextTitle.setVisibility(TextView.VISIBLE);
		} else {
			mTextInfo.setVisibility(TextView.GONE);
			mTextTitle.setVisibility(TextView.GONE);
		}
	}

	public static void setTextContent(TextView mTextTitle, TextView mTextInfo,
			TextView mMoreInfo, String mStr, final Context context) {
		if (mStr != null && !"".equals(mStr)) {
			// The text is converted to half-width first, e.g. "１２３" becomes "123".
			mTextInfo.setText(KcCommStaticFunction.ToDBC(mStr));// 半角
			mMoreInfo.setText(Html
					.fromHtml("<font color=blue><u>更多优惠</u>>></font>"));
			mTextInfo.setVisibility(TextView.VISIBLE);
			mMoreInfo.setVisibility(TextView.VISIBLE);
			mTextTitle.setVisibility(TextView.VISIBLE);
			// The listener is attached again on every non-empty call; tapping the link opens
			// KcFavourableActivity.
			mMoreInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, KcFavourableActivity.class);
					context.startActivity(intent);
				}
			});
		} else {
			mTextInfo.setVisibility(TextView.GONE);
			mMoreInfo.setVisibility(TextView.GONE);
			mTextTitle.setVisibility(TextView.GONE);
		}
	}

	// 全角转换为半角
	public static String ToDBC(String input) {
		// A null input throws at toCharArray; setTextContent only passes non-empty strings.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space 12288 maps to an ordinary space. Other full-width forms from
			// 65281 to 65374 shift down by 65248, e.g. '！' 65281 becomes '!' 33, and every other
			// char is left as it is.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);

	}

	// 半角转换为全角
	public static String ToSBC(String input) {

		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// This is the reverse of ToDBC: space becomes 12288, and printable ASCII from 33 to
			// 126 shifts up by 65248, e.g. 'A' 65 becomes 65313; control and non-ASCII chars stay
			// unchanged.
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] > 32 && c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}
}
