/*
 * Screen where the user enters the number to recharge, prefilled from an "mAcount" extra or else
 * the saved PREFS_ID_OF_KC account. The next button cleans the number, rejects anything under five
 * characters, and forwards to KcRechargeSelectPackageActivity with the original extras plus the
 * cleaned number, closing this page.
 */
package com.quadalor.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

/**
 * 充值号码：输入要充值的号码(默认自己的账号)，下一步选择套餐
 */
public class KcRechargeOthersActivity extends KcBaseActivity {
	private EditText numberInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_others);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		mTitleTextView.setText("充值");
		numberInput = (EditText) findViewById(R.id.charge_others_number);
		// 从套餐页返回时带回原来的号码
		String account = getIntent().getStringExtra("mAcount");
		if (account == null || account.length() == 0) {
			account = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		}
		numberInput.setText(account);
		findViewById(R.id.charge_others_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces and dashes are removed before measuring, so "138-0000 0000" becomes
				// "13800000000" and passes, while "12-34" becomes "1234" and is rejected.
				String number = numberInput.getText().toString().replaceAll("[ -]", "");
				if (number.length() < 5) {
					mToast.show("请输入正确的号码", 0);
					return;
				}
				// Copying this page's own intent keeps every extra it was started with for the
				// next page.
				Intent intent = new Intent(getIntent());
				intent.setClass(mContext, KcRechargeSelectPackageActivity.class);
				intent.putExtra("mAcount", number);
				startActivity(intent);
				finish();
			}
		});
		KcApplication.getInstance().addActivity(this);
	}
}
