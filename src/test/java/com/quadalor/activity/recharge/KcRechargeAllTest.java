/*
 * Tests card recharge through KcRechargeAll against a KcServer with a signed-in account, both
 * fresh for each test. An unpaid card is refused. A card marked paid through MoneyActions raises
 * the balance, and using it a second time is refused. A second test checks the serial grouping and
 * length counter for a mobile card, and that a short serial is rejected with a toast and no
 * progress dialog.
 */
package com.quadalor.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.TestServers;
import com.quadalor.base.KcUserConfig;
import com.quadalor.stub.KcServer;
import com.quadalor.stub.MoneyActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KcRechargeAllTest {
	private KcServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestServers.startAppServer();
		uid = TestServers.signedIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The way the recharge button goes: the number (own by default), a package, then the card. */
	private KcRechargeAll openCardScreen() {
		KcRechargeOthersActivity number = Robolectric.setupActivity(KcRechargeOthersActivity.class);
		number.findViewById(R.id.charge_others_next).performClick();
		KcRechargeSelectPackageActivity packages = Robolectric
				.buildActivity(KcRechargeSelectPackageActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
		ListView list = (ListView) packages.findViewById(R.id.charge_package_listview);
		// getView(1, null, list) builds the second row outside the list; clicking it runs the
		// row's own listener.
		list.getAdapter().getView(1, null, list).performClick();
		return Robolectric.buildActivity(KcRechargeAll.class, shadowOf(packages).getNextStartedActivity()).setup().get();
	}

	private AlertDialog charge(final KcRechargeAll act, String serial, String pwd) throws Exception {
		((EditText) act.findViewById(R.id.InputSerialField)).setText(serial);
		((EditText) act.findViewById(R.id.InputPwdField)).setText(pwd);
		act.findViewById(R.id.DoChargeButton).performClick();
		// The request is finished when mProgressDialog is set back to null; the latest alert
		// dialog then holds the answer.
		TestServers.waitUntil(() -> act.mProgressDialog == null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void unpaidCardIsRefusedAndAPaidCardRaisesTheBalance() throws Exception {
		KcRechargeAll act = openCardScreen();
		assertTrue(((TextView) act.findViewById(R.id.user_id)).getText().toString().contains(uid));
		// Row 1 is the 50-yuan package, which shows in charge_info.
		assertTrue(((TextView) act.findViewById(R.id.charge_info)).getText().toString().contains("50元套餐"));

		AlertDialog dialog = charge(act, "11112222333", "444455556666");
		assertEquals("充值卡未付款或无效，请核对卡号和密码", shadowOf(dialog).getMessage().toString());
		// The balance is read back from the server's account as a string.
		assertEquals("0", server.accounts.get(uid, "balance"));

		// Marks this serial and password pair as paid for 5000, which the next assertion sees
		// added to the balance.
		MoneyActions.setCardPaid("11112222333", "444455556666", 5000);
		dialog = charge(act, "11112222333", "444455556666");
		assertEquals(act.getString(R.string.charge_order_haveupdate), shadowOf(dialog).getMessage().toString());
		assertEquals("5000", server.accounts.get(uid, "balance"));
		// A static flag, checked here after the successful charge.
		assertTrue(KcUserConfig.isChangeBalance);
		// Confirming the success dialog finishes the recharge screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());

		// a card pays once
		dialog = charge(Robolectric.buildActivity(KcRechargeAll.class, act.getIntent()).setup().get(),
				"11112222333", "444455556666");
		assertEquals("充值卡未付款或无效，请核对卡号和密码", shadowOf(dialog).getMessage().toString());
		assertEquals("5000", server.accounts.get(uid, "balance"));
	}

	@Test
	public void aMobileCardNeedsFifteenDigitsInItsGroups() throws Exception {
		// Extras are set by hand instead of going through openCardScreen; pay type 2 with kind 702
		// is the mobile card case under test.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcRechargeAll.class)
				.putExtra("goodsid", "40001").putExtra("mPakDesc", "30元").putExtra("mPayTypeDesc", "移动充值卡")
				.putExtra("mPayType", "2").putExtra("mPayKind", "702");
		KcRechargeAll act = Robolectric.buildActivity(KcRechargeAll.class, intent).setup().get();
		EditText serial = (EditText) act.findViewById(R.id.InputSerialField);
		// 14 digits come out grouped 3-4-4-3 with spaces, and the counter shows (14/15), one short
		// of the 15 digits required.
		serial.setText("12345678901234");
		assertEquals("123 4567 8901 234", serial.getText().toString());
		assertEquals("(14/15)", ((TextView) act.findViewById(R.id.userLength)).getText().toString());
		((EditText) act.findViewById(R.id.InputPwdField)).setText("1234567890123456789");
		act.findViewById(R.id.DoChargeButton).performClick();
		// The short serial is refused with a toast and no progress dialog is opened.
		assertEquals("请输入正确的充值卡序列号", ShadowToast.getTextOfLatestToast());
		assertNull(act.mProgressDialog);
	}
}
