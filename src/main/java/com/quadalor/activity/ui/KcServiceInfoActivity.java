/*
 * Builds a block of diagnostic text when the screen is created and shows it in one TextView. The
 * text lists the app version, the service phone number, the channel and invite values, the server
 * prefix, and the push and access-point states, all read from stored config.
 */
package com.quadalor.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quadalor.AppConfig;
import com.quadalor.R;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;

public class KcServiceInfoActivity extends Activity {
	TextView infoTextView;
	/**
	 * The field is this same activity, so passing context or this to KcUserConfig has the same
	 * effect.
	 */
	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_services_info);
		infoTextView =(TextView)findViewById(R.id.servce_info);
		StringBuilder sb = new StringBuilder();
		sb.append("当前客服端保存的一些信息:").append("\npv:android")
		.append("\nV:").append(AppConfig.version)
		.append("\n客服电话:").append(KcUserConfig.getDataString(context, "service_phone"))
		.append("\n当前渠道号:").append(KcUserConfig.getDataString(context, "invited", AppConfig.defaultChannel))
		.append("\nINVITEDWAY:").append(KcUserConfig.getDataString(context, "invitedway"))
		.append("\nINVITEDFLAG:").append(KcUserConfig.getDataString(context, "invited"))
		.append("\n当前服务器地址:").append(KcHttpTools.getInstance(context).getUri_prefix())
		.append("\n本地PUSH状态：").append(KcUserConfig.getDataInt(context, "jkey_localpushstate"))
		.append("\n下次闹铃时间：").append(KcUserConfig.getDataString(this, "JKey_PushAlarmStartDate"))
		.append("\nPUSH消息时间：").append(KcUserConfig.getDataString(this, "JKey_PushSendMsgDate"))
		.append("\n多点接入状态：").append(KcUserConfig.getDataInt(context, "jkey_testaccesspointstate"));
		infoTextView.setText(sb.toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
