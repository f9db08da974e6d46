/*
 * Tests how the Tencent binding page handles the redirect from the sign-in page. A local
 * KcQqServer serves both the graph and weibo hosts. The redirect helper opens TencentAuthView for
 * one weiboName and hands its WebViewClient a URL. It then waits until the page finishes itself.
 * Each test checks what was stored under weiboName plus "_token" and "_openid": a qzone token
 * taken from the URL fragment, a txweibo code exchanged with the server, a trailing empty
 * parameter, and a token the server never issued.
 */
package com.quadalor.weibo.tencentutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcQqServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TencentAuthViewTest {
	private KcQqServer tencent;

	@Before
	public void setUp() throws Exception {
		tencent = new KcQqServer();
		// Both hosts point at the same port returned by start(), so every Tencent call in the test
		// goes to this server.
		TencentApi.graphHost = TencentApi.weiboHost = "http://127.0.0.1:" + tencent.start();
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
		// The client must return true, meaning it takes over the redirect instead of letting the
		// WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		// Finishing marks the end of the bind, including any server round trip made off the main
		// thread.
		TestServers.waitUntil(() -> act.isFinishing());
		return act;
	}

	@Test
	public void qqZoneTokenFromTheRedirectIsBound() throws Exception {
		// signIn builds the redirect that the sign-in page would send for user 10001. The stored
		// openid must be the one the server associates with that token.
		TencentAuthView act = redirect("qzone", tencent.signIn("10001", false, "tencentauth://auth.qq.com"));
		assertEquals(act.accessToken, KcUserConfig.getDataString(act, "qzone_token"));
		assertEquals(tencent.openid(act.accessToken), KcUserConfig.getDataString(act, "qzone_openid"));
	}

	@Test
	public void anEmptyRedirectParameterIsSkipped() throws Exception {
		// The appended "&state=" has no value; parsing must skip it and still bind the openid.
		TencentAuthView act = redirect("qzone", tencent.signIn("10003", false, "tencentauth://auth.qq.com") + "&state=");
		assertEquals(tencent.openid(act.accessToken), KcUserConfig.getDataString(act, "qzone_openid"));
	}

	@Test
	public void weiboCodeIsExchangedForAToken() throws Exception {
		// For txweibo the redirect carries only a code in its query string. The page trades it
		// with the server for accessToken before storing anything.
		TencentAuthView act = redirect("txweibo", "http://wap.vendor.example/?code=" + tencent.newCode("10002"));
		assertEquals(act.accessToken, KcUserConfig.getDataString(act, "txweibo_token"));
		assertEquals(tencent.openid(act.accessToken), KcUserConfig.getDataString(act, "txweibo_openid"));
	}

	@Test
	public void anUnknownTokenBindsNothing() throws Exception {
		// FORGED was never issued by the server, so the openid lookup fails and the token key
		// keeps its unset value.
		TencentAuthView act = redirect("qzone", "tencentauth://auth.qq.com?#access_token=FORGED&expires_in=1");
		assertEquals("", KcUserConfig.getDataString(act, "qzone_token"));
	}
}
