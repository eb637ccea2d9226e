/*
 * Tests the Alipay panel of the recharge tab. openAlipay logs in, opens the tab through
 * RechargeTests, switches to Alipay and waits for the super-free prompt, which shows that the
 * package list has loaded. pay selects a package by name and presses the pay button. The payment
 * tests set up no plugin, only the plugin's package, or a fake service whose pay call throws. Each
 * checks that payDialog ends null, which alert was shown, and that the balance stays at 0.00. The
 * last test reads the super-free offer list.
 */
package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.alipay.PayConfig;
import com.zenreria.lehu.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay panel: super-free offers (SupperFee) and a payment that the missing Alipay service never lets pass. */
@RunWith(RobolectricTestRunner.class)
public class AlipayRechargeTest extends TestSupport {
	private MainActivity main;

	/** The Alipay panel, opened once the package list is loaded, with its super-free prompt. */
	private AlipayActivity openAlipay(String phone) throws Exception {
		login(phone);
		main = main();
		RechargeTests.openTab(main);
		main.findViewById(R.id.ll_alipay_recharge).performClick();
		// The panel is found as the parent of its pay button, so that button must stay a direct
		// child of AlipayActivity.
		final AlipayActivity alipay = (AlipayActivity) main.findViewById(R.id.btn_recharge_aliplay).getParent();
		waitFor(new Check() {
			public boolean done() {
				return alipay.suitPromptText.getText().length() > 0;
			}
		});
		return alipay;
	}

	/** Chooses the package named name and presses the pay button. */
	private static void pay(AlipayActivity alipay, String name) {
		((Spinner) alipay.findViewById(R.id.spinner_amount)).setSelection(RechargeTests.position(name));
		alipay.findViewById(R.id.btn_recharge_aliplay).performClick();
	}

	@Test
	public void alipaySaysPaymentAppMissingAndNothingIsPaid() throws Exception {
		String phone = "13670000101";
		AlipayActivity alipay = openAlipay(phone);
		pay(alipay, "100");
		assertTrue(lastAlert().contains("未安装支付宝安全支付服务"));
		// With no plugin package installed the panel stops at the alert, and payDialog stays null.
		assertNull(alipay.payDialog);
		assertEquals("0.00", account(phone, "Balance"));
	}

	@Test
	public void signedOrderFindsNoPaymentServiceAndNothingIsPaid() throws Exception {
		String phone = "13670000102";
		final AlipayActivity alipay = openAlipay(phone);
		// only the plugin's package, no payment service in it
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		shadowOf(alipay.getContext().getPackageManager()).installPackage(plugin);
		// partnerId is cleared first, so the assertion below can only pass if the signed-order
		// answer set it again.
		PayConfig.partnerId = "";
		pay(alipay, "100");
		waitFor(new Check() {
			public boolean done() {
				return alipay.payDialog == null;
			}
		});
		assertEquals("2088000000000000", PayConfig.partnerId);
		// the answer's private key signed the order and is not kept
		assertEquals("", PayConfig.rsaKey);
		assertEquals("", lastAlert());
		assertEquals("0.00", account(phone, "Balance"));
	}

	@Test
	public void failedPayCallUnbindsThePaymentService() throws Exception {
		final AlipayActivity alipay = openAlipay("13670000104");
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		shadowOf(alipay.getContext().getPackageManager()).installPackage(plugin);
		// The service is registered under the plugin package with an intent filter for the
		// IAlixPay interface name, so a bind by that action resolves to it.
		ComponentName service = new ComponentName("com.alipay.android.app", "com.alipay.android.app.MspService");
		shadowOf(alipay.getContext().getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(alipay.getContext().getPackageManager()).addIntentFilterForService(service, new IntentFilter(IAlixPay.class.getName()));
		// the payment service's pay call fails, as when its process dies
		shadowOf(app()).setComponentNameAndServiceForBindService(service, new IAlixPay.Stub() {
			public void a(IRemoteServiceCallback callback) {
			}

			// Only this pay call fails; the two callback methods do nothing.
			public String a(String orderInfo) throws RemoteException {
				throw new RemoteException("service died");
			}

			public void b(IRemoteServiceCallback callback) {
			}
		});
		pay(alipay, "100");
		waitFor(new Check() {
			public boolean done() {
				return alipay.payDialog == null;
			}
		});
		assertEquals("支付失败,请重试！", lastAlert());
		// No bound connection is left after the failed call, so the panel must unbind the payment
		// service on that path.
		assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void superFreeOffersAreShown() throws Exception {
		AlipayActivity alipay = openAlipay("13670000103");
		assertEquals("超值充100元", alipay.suitPromptText.getText().toString());

		// Tapping the prompt fills the offer list on the main screen, which must hold one row with
		// the same title as the prompt.
		alipay.suitPromptText.performClick();
		ListView offers = (ListView) main.findViewById(R.id.lv_over_mearl);
		assertEquals(1, offers.getAdapter().getCount());
		TextView title = (TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_overflow_title);
		assertEquals("超值充100元", title.getText().toString());
	}
}
