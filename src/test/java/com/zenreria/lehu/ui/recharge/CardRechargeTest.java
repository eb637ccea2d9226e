/*
 * Tests recharge by prepaid card. submit logs in, opens the card panel, picks the LEHU card type
 * and a package by name, and idles the main looper. It then fills every card row with the same
 * number and password and presses recharge. The tests follow the confirmation alert to a success
 * alert and the server balance, or expect a toast with no alert for an empty number or for the
 * placeholder package. The gift package first needs a shipping address.
 */
package com.zenreria.lehu.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.StoragePaths;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Prepaid-card recharge: CardPay, then Pay/Listener until the order is settled; the gift package's address. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest extends TestSupport {

	/** The card panel of a logged-in phone: own card type, the package chosen, every card row filled, submitted. */
	private CardActivity submit(String phone, String packageName, String number, String password) throws Exception {
		login(phone);
		CardActivity card = RechargeTests.openTab(main());
		card.typeSpinner.setSelection(Arrays.asList(card.cardTypeValues).indexOf("LEHU"));
		card.amountSpinner.setSelection(RechargeTests.position(packageName));
		// Idling the main looper lets work posted by the two spinner selections run before the
		// card rows are read.
		ShadowLooper.idleMainLooper();
		LinearLayout rows = (LinearLayout) card.findViewById(R.id.ll_card_container);
		// Each row is a LinearLayout with the number EditText first and the password EditText
		// second.
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			((EditText) row.getChildAt(0)).setText(number);
			((EditText) row.getChildAt(1)).setText(password);
		}
		card.findViewById(R.id.btn_recharge_card).performClick();
		return card;
	}

	@Test
	public void cardRechargeRaisesBalance() throws Exception {
		String phone = "13670000201";
		submit(phone, "50", "1000000001", "200000001");
		// The confirmation names the phone being recharged; pressing positive sends the order, and
		// the test waits for the success alert.
		assertTrue(lastAlert().contains(phone));
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(new Check() {
			public boolean done() {
				return lastAlert().startsWith("充值成功");
			}
		});
		assertEquals("50.00", account(phone, "Balance"));
	}

	@Test
	public void emptyCardNumberIsRefused() throws Exception {
		CardActivity card = submit("13670000202", "50", "", "200000001");
		// An empty card number is refused with the prepaid1 toast, before any confirmation alert,
		// and the balance stays at 0.00.
		assertEquals(card.getResources().getString(R.string.prepaid1), ShadowToast.getTextOfLatestToast());
		assertEquals("", lastAlert());
		assertEquals("0.00", account("13670000202", "Balance"));
	}

	@Test
	public void placeholderIsNoChoice() throws Exception {
		// The placeholder entry is selected like any package name and refused with the prepaid4
		// toast, with no alert.
		CardActivity card = submit("13670000204", "请选择充值套餐", "1000000001", "200000001");
		assertEquals(card.getResources().getString(R.string.prepaid4), ShadowToast.getTextOfLatestToast());
		assertEquals("", lastAlert());
	}

	@Test
	public void shippingAddressIsStoredAndReadForAGiftPackage() throws Exception {
		CardActivity card = submit("13670000203", "300", "1000000010", "200000010");
		// For the gift package no confirmation alert appears; ShippAddressActivity is started
		// instead.
		assertEquals("", lastAlert());

		ShippAddressActivity address = started(ShippAddressActivity.class);
		((EditText) address.findViewById(R.id.et_address_name)).setText("张三");
		((EditText) address.findViewById(R.id.et_address_phone)).setText("13800000000");
		((EditText) address.findViewById(R.id.et_address_detailadress)).setText("北京市\"一号\"");
		((EditText) address.findViewById(R.id.et_address_postcode)).setText("100000");
		address.findViewById(R.id.btn_top_right).performClick();
		assertTrue(address.isFinishing());
		// The address contains double quotes, so this check shows they survive in the JSON kept in
		// StoragePaths.shippingAddress.
		assertEquals("北京市\"一号\"", new JSONObject(StoragePaths.shippingAddress).getString("address"));

		// the card path now finds the address and asks to confirm the order, which one 300-yuan card pays
		card.findViewById(R.id.btn_recharge_card).performClick();
		assertTrue(lastAlert().contains("充值账号"));
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(new Check() {
			public boolean done() {
				return lastAlert().startsWith("充值成功");
			}
		});
		assertEquals("300.00", account("13670000203", "Balance"));
	}
}
