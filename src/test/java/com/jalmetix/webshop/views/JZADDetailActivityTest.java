/*
 * Exercises JZADDetailActivity against the stub server, reached the way a user gets there. The tab
 * screen's first list entry yields the intent, and openDetail builds the activity and waits until
 * its body is visible. One test walks through the whole screen in order: content, comments,
 * related apps, expand and collapse, favourite, share, install and a related-app click. Later
 * steps rely on the state left by earlier ones. The other tests check that a destroyed detail can
 * be garbage collected and that a stored detail is reused without a second detail request.
 */
package com.jalmetix.webshop.views;

import static com.jalmetix.ShopTestSupport.find;
import static com.jalmetix.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetix.RealTabHostShadow;
import com.jalmetix.ShopTestSupport;
import com.jalmetix.common.CApplication;
import com.jalmetix.common.component.JZADProgressBar;
import com.jalmetix.stub.JZADShopServer;
import com.jalmetix.v200.CommentStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})
public class JZADDetailActivityTest
{
	private JZADShopServer server;

	@Before
	public void startServer() throws Exception
	{
		server = ShopTestSupport.startServer();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	private JZADDetailActivity openDetail(Intent intent) throws Exception
	{
		final JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, intent).setup().get();
		// The body view may exist before the data arrives, so the wait needs it both present and
		// visible; the decor view is looked up again on each poll.
		waitFor(() -> find(detail.getWindow().getDecorView(), "jzad_30_detail_body") != null
				&& find(detail.getWindow().getDecorView(), "jzad_30_detail_body").getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void listItemOpensItsDetailWithCommentsRelatedAppsAndActions() throws Exception
	{
		Intent intent = ShopTestSupport.openFirstListDetail(Robolectric.buildActivity(JZADTabActivity.class).setup());
		assertEquals(JZADDetailActivity.class.getName(), intent.getComponent().getClassName());
		JZADDetailActivity detail = openDetail(intent);
		View root = detail.getWindow().getDecorView();
		assertEquals("天气通", ((TextView) find(root, "jzad_30_appname")).getText().toString());
		// The size is shown with two decimals and an M suffix.
		assertEquals("0.50M", ((TextView) find(root, "jzad_30_appsize")).getText().toString());
		// three comments, each with a divider, then "more comments"
		LinearLayout comments = (LinearLayout) find(root, "jzad_30_2_CommentBottom");
		assertEquals(7, comments.getChildCount());
		assertEquals("更多评论", ((Button) find(comments, "jzad_30_loadmore_button")).getText().toString());
		// The related-apps grid holds four entries.
		assertEquals(4, ((GridView) find(root, "jzad_30_tab_content_recom_GuidePages")).getAdapter().getCount());

		// Tapping the content expands it and the control then reads 收起; tapping the control
		// collapses it back to 展开.
		find(root, "jzad_30_content").performClick();
		assertEquals("收起", ((TextView) find(root, "jzad_30_content_control_text")).getText().toString());
		find(root, "jzad_30_content_control").performClick();
		assertEquals("展开", ((TextView) find(root, "jzad_30_content_control_text")).getText().toString());

		find(root, "jzad_30_2_StoreButton").performClick();
		AlertDialog favourite = ShadowAlertDialog.getLatestAlertDialog();
		favourite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click leaves posted work, so the main looper is idled before the favourite
		// is looked up by the app's adId 101.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(new CommentStore(detail).getFavorites("101"));

		ShadowActivity shadow = shadowOf(detail);
		find(root, "jzad_30_shareButton").performClick();
		ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
		// Share goes through startActivityForResult with request code 0. The chooser wraps the
		// real intent under EXTRA_INTENT, whose text must name the app and a download link on the
		// stub server with app=101 and an sid.
		assertEquals(0, share.requestCode);
		String text = ((Intent) share.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我在用天气通，推荐给你：" + server.url() + "file/demo.apk?app=101&sid="));

		JZADProgressBar bar = (JZADProgressBar) find(root, "jzad_30_mBar");
		bar.performClick();
		// The bar click starts the download, and the install intent appears only after it ends,
		// hence the wait.
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
		// Only the last digit of the request code is fixed: 1 from the detail screen, where the
		// list screen's install uses 0.
		assertTrue(String.valueOf(install.requestCode).endsWith("1"));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.demo.weather";
		// The package is added to the shadow package manager before the result is delivered, so
		// the screen finds it installed and relabels the bar to 打开.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		shadow.receiveResult(install.intent, Activity.RESULT_OK, new Intent());
		assertEquals("打开", bar.getText_label());

		GridView related = (GridView) find(root, "jzad_30_tab_content_recom_GuidePages");
		// A related-app click opens another detail and makes that app, 记账本, the primary info in
		// CApplication.
		related.performItemClick(null, 0, 0);
		assertEquals(JZADDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals("记账本", CApplication.getInstance().getPrimaryInfo().getName());
	}

	@Test
	public void aClosedDetailIsNotKeptByTheSdk() throws Exception
	{
		Intent intent = ShopTestSupport.openFirstListDetail(Robolectric.buildActivity(JZADTabActivity.class).setup());
		ActivityController<JZADDetailActivity> detail = Robolectric.buildActivity(JZADDetailActivity.class, intent).setup();
		// Only a weak reference is kept, so once the controller is dropped the activity stays
		// reachable only through the code under test.
		WeakReference<JZADDetailActivity> closed = new WeakReference<JZADDetailActivity>(detail.get());
		waitFor(() -> find(closed.get().getWindow().getDecorView(), "jzad_30_detail_body").getVisibility() == View.VISIBLE);
		// closed without the back key: the SDK's activity list lets it go
		detail.pause().stop().destroy();
		// Dropping the controller removes the test's own strong path. The wait then calls
		// System.gc on each poll, and the test can pass only once nothing holds the activity.
		detail = null;
		waitFor(() -> {
			System.gc();
			return closed.get() == null;
		});
	}

	@Test
	public void aStoredDetailAsNewAsTheListEntryIsShownWithoutAskingTheServer() throws Exception
	{
		Intent intent = ShopTestSupport.openFirstListDetail(Robolectric.buildActivity(JZADTabActivity.class).setup());
		openDetail(intent);
		// The first open fetches the detail once. The second open of the same intent must show the
		// name while the count stays 1, so the detail came from the store.
		assertEquals(1, Collections.frequency(server.requests, "detail"));
		JZADDetailActivity again = openDetail(intent);
		assertEquals("天气通", ((TextView) find(again.getWindow().getDecorView(), "jzad_30_appname")).getText().toString());
		assertEquals(1, Collections.frequency(server.requests, "detail"));
	}
}
