/*
 * Tests the caller-ID display switch. The account is first given a show-number service through the
 * API and switched off, then OutgoActivity is opened. The checkbox tag tells when each server
 * answer has arrived. Tapping the switch and confirming must flip the server's isOpen flag to 1.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Caller-ID display: IsOpenShowPhone shows the state, the switch sends the state chosen. */
@RunWith(RobolectricTestRunner.class)
public class OutgoActivityTest extends TestSupport {

	@Test
	public void switchTurnsTheDisplayOn() throws Exception {
		String phone = login("13999003001");
		// an owned, switched-off show-number service
		get("m2/?r=Pay/CardPay&Phone=" + phone + "&Type=TELECOM&CardNo=15000000000000001&CardPwd=500000000000000001");
		assertTrue(api("BuyShowPhone&Phone=" + phone + "&Auto=0&Suite=1").contains("\"ret\":\"0\""));
		api("showPhone&Phone=" + phone + "&isOpen=0&Auto=0");

		final OutgoActivity a = Robolectric.buildActivity(OutgoActivity.class).setup().get();
		// The wait is on the tag rather than isChecked, because the checkbox reads false both
		// before anything has loaded and after a switched-off answer.
		waitFor(new Check() {
			public boolean done() {
				return "1".equals(a.openCheckBox.getTag());
			}
		});
		assertEquals(false, a.openCheckBox.isChecked());
		assertTrue(a.outgoTimeText.getText().length() > 0);

		a.findViewById(R.id.cb_is_open).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// After confirming, the tag is expected to turn "0" with the box checked, the opposite
		// pairing from the loaded state, and the server must agree.
		waitFor(new Check() {
			public boolean done() {
				return "0".equals(a.openCheckBox.getTag());
			}
		});
		assertTrue(a.openCheckBox.isChecked());
		assertTrue(api("IsOpenShowPhone&Phone=" + phone).contains("\"isOpen\":1"));
	}
}
