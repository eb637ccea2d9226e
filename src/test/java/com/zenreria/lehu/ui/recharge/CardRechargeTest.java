package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Prepaid-card recharge: CardPay, then Pay/Listener until the order is settled; the gift package's address. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest {
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() {
		TestServer.start();
	}

	@After
	public void closeMain() {
		controller.destroy();
	}

	/** The card panel with the package list loaded, card type and package chosen. */
	private CardActivity openCard(String type, String packageName) throws Exception {
		controller = RechargeTests.main();
		controller.get().findViewById(R.id.ll_main_recharge).performClick();
		final CardActivity card = FrameManager.getInstance(null).getRechargeView().cardView;
		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return card.amountSpinner.getAdapter().getCount() == 4;
			}
		});
		card.typeSpinner.setSelection(Arrays.asList(card.cardTypeValues).indexOf(type));
		for (int i = 0; i < 4; i++) {
			if (packageName.equals(((RechargeAmount) RechargeActivity.rechargeRecords.get(i)).getName())) {
				card.amountSpinner.setSelection(i);
			}
		}
		ShadowLooper.idleMainLooper();
		return card;
	}

	/** Fills every card row of the panel with the same number and password. */
	static void fillCards(CardActivity card, String number, String password) {
		LinearLayout rows = (LinearLayout) card.findViewById(R.id.ll_card_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			((EditText) row.getChildAt(0)).setText(number);
			((EditText) row.getChildAt(1)).setText(password);
		}
	}

	@Test
	public void cardRechargeRaisesBalance() throws Exception {
		String phone = RechargeTests.login();
		CardActivity card = openCard("LEHU", "50");
		fillCards(card, "1000000001", "200000001");
		card.findViewById(R.id.btn_recharge_card).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(RechargeTests.lastAlert().contains(phone));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		RechargeTests.waitFor(new RechargeTests.Check() {
			public boolean done() {
				return RechargeTests.lastAlert().startsWith("充值成功");
			}
		});
		assertEquals("50.00", RechargeTests.account(phone, "Balance"));
	}

	@Test
	public void emptyCardNumberIsRefused() throws Exception {
		String phone = RechargeTests.login();
		CardActivity card = openCard("LEHU", "50");
		fillCards(card, "", "200000001");
		card.findViewById(R.id.btn_recharge_card).performClick();
		assertEquals(card.getResources().getString(R.string.prepaid1), ShadowToast.getTextOfLatestToast());
		assertEquals("", RechargeTests.lastAlert());
		assertEquals("0.00", RechargeTests.account(phone, "Balance"));
	}

	@Test
	public void shippingAddressIsStoredAndReadForAGiftPackage() throws Exception {
		RechargeTests.login();
		CardActivity card = openCard("LEHU", "300");
		fillCards(card, "1000000002", "200000002");
		card.findViewById(R.id.btn_recharge_card).performClick();
		assertEquals("", RechargeTests.lastAlert());

		ShippAddressActivity address = RechargeTests.started(controller.get(), ShippAddressActivity.class);
		((EditText) address.findViewById(R.id.et_address_name)).setText("张三");
		((EditText) address.findViewById(R.id.et_address_phone)).setText("13800000000");
		((EditText) address.findViewById(R.id.et_address_detailadress)).setText("北京市\"一号\"");
		((EditText) address.findViewById(R.id.et_address_postcode)).setText("100000");
		address.findViewById(R.id.btn_top_right).performClick();
		assertTrue(address.isFinishing());
		assertEquals("北京市\"一号\"", new JSONObject(StoragePaths.sessionKey).getString("address"));

		// the card path now finds the address and asks to confirm the order
		card.findViewById(R.id.btn_recharge_card).performClick();
		assertTrue(RechargeTests.lastAlert().contains("充值账号"));
	}
}
