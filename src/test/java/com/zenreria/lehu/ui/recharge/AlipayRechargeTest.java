package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.alipay.PayConfig;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Alipay panel: super-free offers (SupperFee) and a payment that the missing Alipay service never lets pass. */
@RunWith(RobolectricTestRunner.class)
public class AlipayRechargeTest {
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@After
	public void closeMain() {
		controller.destroy();
	}

	/** The Alipay panel, opened once the package list is loaded, with its super-free prompt. */
	private AlipayActivity openAlipay() throws Exception {
		controller = RechargeTests.main();
		controller.get().findViewById(R.id.ll_main_recharge).performClick();
		final CardActivity card = FrameManager.getInstance(null).getRechargeView().cardView;
		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return card.amountSpinner.getAdapter().getCount() == 4;
			}
		});
		controller.get().findViewById(R.id.ll_alipay_recharge).performClick();
		final AlipayActivity alipay = (AlipayActivity) controller.get().findViewById(R.id.btn_recharge_aliplay).getParent();
		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return alipay.suitPromptText.getText().length() > 0;
			}
		});
		return alipay;
	}

	/** Chooses the package named name and presses the pay button. */
	private static void pay(AlipayActivity alipay, String name) {
		for (int i = 0; i < 4; i++) {
			if (name.equals(((RechargeAmount) RechargeActivity.rechargeRecords.get(i)).getName())) {
				((android.widget.Spinner) alipay.findViewById(R.id.spinner_amount)).setSelection(i);
			}
		}
		alipay.findViewById(R.id.btn_recharge_aliplay).performClick();
	}

	@Test
	public void alipaySaysPaymentAppMissingAndNothingIsPaid() throws Exception {
		String phone = RechargeTests.login();
		AlipayActivity alipay = openAlipay();
		pay(alipay, "100");
		assertTrue(RechargeTests.lastAlert().contains("未安装支付宝安全支付服务"));
		assertNull(alipay.payDialog);
		assertEquals("0.00", RechargeTests.account(phone, "Balance"));
	}

	@Test
	public void signedOrderFindsNoPaymentServiceAndNothingIsPaid() throws Exception {
		String phone = RechargeTests.login();
		final AlipayActivity alipay = openAlipay();
		// only the plugin's package, no payment service in it
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		shadowOf(alipay.getContext().getPackageManager()).installPackage(plugin);
		PayConfig.partnerId = "";
		pay(alipay, "100");
		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return alipay.payDialog == null;
			}
		});
		assertEquals("2088000000000000", PayConfig.partnerId);
		assertEquals("", RechargeTests.lastAlert());
		assertEquals("0.00", RechargeTests.account(phone, "Balance"));
	}

	@Test
	public void superFreeOffersAreShown() throws Exception {
		RechargeTests.login();
		AlipayActivity alipay = openAlipay();
		assertEquals("超值充100元", alipay.suitPromptText.getText().toString());

		alipay.suitPromptText.performClick();
		ListView offers = (ListView) controller.get().findViewById(R.id.lv_over_mearl);
		assertEquals(1, offers.getAdapter().getCount());
		TextView title = (TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.tv_overflow_title);
		assertEquals("超值充100元", title.getText().toString());
	}
}
