/*
 * Tests the answer-number screen against the server's BandInfo record. open resets
 * OutgoInfo.isHave and logs in. It waits until the screen shows the login phone as the current
 * number with the cancel button hidden, then types a new number and password and submits. The
 * tests check the shown number, the server record and the numList history after a change, a
 * cancel, a wrong password, and a number contained in an earlier history entry.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.bean.OutgoInfo;
import com.zenreria.lehu.database.ConfigDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Answer number: BandInfo shows it, BandPhone changes it (password checked), CancelBand restores it. */
@RunWith(RobolectricTestRunner.class)
public class XgjthmActivityTest extends TestSupport {
	private XgjthmActivity activity;

	/**
	 * The number arrives from the server after the screen is built, so the check polls instead of
	 * reading once.
	 */
	private void shows(final String number) throws Exception {
		waitFor(new Check() {
			public boolean done() {
				return number.equals(activity.listenNumberView.getText().toString());
			}
		});
	}

	private void open(String phone, String number, String password) throws Exception {
		// isHave is a static field, so it is reset here rather than relying on whatever value an
		// earlier test left.
		OutgoInfo.isHave = 0;
		login(phone);
		activity = Robolectric.buildActivity(XgjthmActivity.class).setup().get();
		shows(phone);
		assertEquals(View.GONE, activity.findViewById(R.id.xgjthm_cancel_btn).getVisibility());
		((EditText) activity.findViewById(R.id.xgjthm_edit_newnum)).setText(number);
		((EditText) activity.findViewById(R.id.xgjthm_edit_pw)).setText(password);
		activity.findViewById(R.id.btn_top_right).performClick();
	}

	@Test
	public void changesAndRestoresTheAnswerNumber() throws Exception {
		open("13999002001", "13977342001", PASSWORD);
		shows("13977342001");
		assertTrue(api("BandInfo&Phone=13999002001").contains("13977342001"));

		activity.findViewById(R.id.xgjthm_cancel_btn).performClick();
		shows("13999002001");
		// After cancel, the server record's "c" field is empty again and the display is back on
		// the login phone.
		assertTrue(api("BandInfo&Phone=13999002001").contains("\"c\":\"\""));
	}

	@Test
	public void wrongPasswordKeepsTheNumber() throws Exception {
		open("13999002002", "13977342002", "wrong99");
		waitForAlert();
		assertEquals("13999002002", activity.listenNumberView.getText().toString());
		// After the refusal alert, the display stays on the login phone and the server's "c" field
		// is still empty.
		assertTrue(api("BandInfo&Phone=13999002002").contains("\"c\":\"\""));
	}

	@Test
	public void historyKeepsANumberFoundInsideAnEarlierOne() throws Exception {
		// The seeded entry already contains the new number, with 86 in front. The history must
		// still gain the bare number as a second entry after ";".
		new ConfigDao(app()).insertValue("numList", "8613977342003");
		open("13999002003", "13977342003", PASSWORD);
		shows("13977342003");
		assertEquals("8613977342003;13977342003", new ConfigDao(app()).getValue("numList"));
	}
}
