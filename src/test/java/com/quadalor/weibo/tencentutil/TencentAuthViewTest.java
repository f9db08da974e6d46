package com.quadalor.weibo.tencentutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.TencentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TencentAuthViewTest {
	private TencentServer tencent;

	@Before
	public void setUp() throws Exception {
		tencent = new TencentServer();
		TencentApi.graphHost = TencentApi.weiboHost = tencent.start();
	}

	@After
	public void tearDown() {
		tencent.stop();
	}

	/** Opens the binding page and hands its WebView the sign-in page's redirect. */
	private TencentAuthView redirect(String weiboName, String url) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentAuthView.class).putExtra("weiboName", weiboName);
		final TencentAuthView act = Robolectric.buildActivity(TencentAuthView.class, intent).setup().get();
		WebView web = (WebView) act.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		TestServers.waitUntil(() -> act.isFinishing());
		return act;
	}

	@Test
	public void qqZoneTokenFromTheRedirectIsBound() throws Exception {
		String token = tencent.signIn("QQ-OPENID-1");
		TencentAuthView act = redirect("qzone",
				"tencentauth://auth.qq.com?#access_token=" + token + "&expires_in=7776000&state=");
		assertEquals(token, act.accessToken);
		assertEquals(token, KcUserConfig.getDataString(act, "qzone_token"));
		assertEquals("QQ-OPENID-1", KcUserConfig.getDataString(act, "qzone_openid"));
	}

	@Test
	public void weiboCodeIsExchangedForAToken() throws Exception {
		String code = tencent.newCode("WB-OPENID-2");
		TencentAuthView act = redirect("txweibo", "http://wap.vendor.example/?code=" + code + "&openid=WB-OPENID-2");
		assertEquals(act.accessToken, KcUserConfig.getDataString(act, "txweibo_token"));
		assertEquals("WB-OPENID-2", KcUserConfig.getDataString(act, "txweibo_openid"));
	}

	@Test
	public void anUnknownTokenBindsNothing() throws Exception {
		TencentAuthView act = redirect("qzone", "tencentauth://auth.qq.com?#access_token=FORGED&expires_in=1");
		assertEquals("", KcUserConfig.getDataString(act, "qzone_token"));
	}
}
