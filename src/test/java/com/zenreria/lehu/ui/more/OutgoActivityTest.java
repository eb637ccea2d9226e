package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Caller-ID display: IsOpenShowPhone shows the state, the switch sends the state chosen. */
@RunWith(RobolectricTestRunner.class)
public class OutgoActivityTest {
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void switchTurnsTheDisplayOn() throws Exception {
		String phone = "13999003001";
		MoreTests.register(phone);
		// an owned, switched-off show-number service
		MoreTests.get("m2/?r=Pay/CardPay&Phone=" + phone + "&Type=TELECOM&CardNo=15000000000000001&CardPwd=500000000000000001");
		assertTrue(MoreTests.api("BuyShowPhone&Phone=" + phone + "&Auto=0&Suite=1").contains("\"ret\":\"0\""));
		MoreTests.api("showPhone&Phone=" + phone + "&isOpen=0&Auto=0");

		final OutgoActivity a = Robolectric.buildActivity(OutgoActivity.class).setup().get();
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return "1".equals(a.openCheckBox.getTag());
			}
		});
		assertEquals(false, a.openCheckBox.isChecked());
		assertTrue(a.outgoTimeText.getText().length() > 0);

		a.findViewById(R.id.cb_is_open).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		MoreTests.press(confirm, AlertDialog.BUTTON_POSITIVE);
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return "0".equals(a.openCheckBox.getTag());
			}
		});
		assertTrue(a.openCheckBox.isChecked());
		assertTrue(MoreTests.api("IsOpenShowPhone&Phone=" + phone).contains("\"isOpen\":1"));
	}
}
