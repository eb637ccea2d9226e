/*
 * Tests the feedback screen. Filled text is sent and answered with a thank-you alert whose OK
 * button finishes the screen. Empty text is stopped with a toast, with no alert, no finish and no
 * new screen.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback: Suggest takes the text; empty text is refused on the phone. */
@RunWith(RobolectricTestRunner.class)
public class YjfkActivityTest extends TestSupport {

	@Test
	public void sendsFeedbackAndThanks() throws Exception {
		login("13999005001");
		YjfkActivity a = Robolectric.buildActivity(YjfkActivity.class).setup().get();
		((EditText) a.findViewById(R.id.yjfk_content)).setText("回拨很清晰 100%");
		// The text mixes non-ASCII characters, a space and a percent sign, all of which the
		// request has to carry.
		a.findViewById(R.id.btn_top_right).performClick();
		AlertDialog thanks = waitForAlert();
		assertEquals(a.getString(R.string.button_ok), thanks.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(thanks, AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		// This test does not log in; the refusal is checked entirely on the phone.
		YjfkActivity a = Robolectric.buildActivity(YjfkActivity.class).setup().get();
		a.findViewById(R.id.btn_top_right).performClick();
		assertEquals(a.getString(R.string.suggestion), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(!a.isFinishing() && nextStarted() == null);
	}
}
