/*
 * Shows a small screen whose two text lines and button label come from values stored in
 * KcUserConfig under the "sign_" keys, read once in onCreate. Tapping the button closes the
 * screen.
 */
package com.quadalor.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcDrainageDialog extends KcBaseActivity {

	private TextView signInfoView;
	private TextView signTargetView;
	private Button signButton;
	private String signButtonText = "";
	String signTarget = "";
	private String signResult = "";
	private String signResultTarget = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_drainage_dialog);
		
		signInfoView = (TextView)findViewById(R.id.signin_info);
		signTargetView = (TextView)findViewById(R.id.signin_info_target);
		signButton = (Button)findViewById(R.id.btn_text);
		// The listener field is set when the object is built, so it is already non-null here,
		// before onCreate runs.
		signButton.setOnClickListener(buttonClickListener);
		signButtonText = KcUserConfig.getDataString(mContext, "sign_btntext");
		signTarget = KcUserConfig.getDataString(mContext, "sign_btntarget");
		signResult = KcUserConfig.getDataString(mContext, "sign_btnresult");
		signResultTarget = KcUserConfig.getDataString(mContext, "sign_btnresult_target");
		
		// A key with no stored value gives whatever getDataString returns as its default, and that
		// is shown as is.
		signInfoView.setText(signResult);
		signTargetView.setText(signResultTarget);
		signButton.setText(signButtonText);
	}
	
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the button's own id is handled, and any other id falls through with no effect.
			switch(v.getId()){
			case R.id.btn_text:
				finish();
				break;
			}
		}
	};
	

}
