/*
 * Tests one speed-dial slot, btn_s_2, through the same dialog flow used both to set it and to
 * clear it. enter taps the slot, picks typed input in the newest dialog, fills the number and
 * confirms. The test then checks both the ConfigDao value stored under the slot's id and the label
 * shown in the slot.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.ConfigDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Speed dial: a slot btn_s_N is set by typing a number and cleared by saving an empty one. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialActivityTest extends TestSupport {
	private SpeedDialActivity activity;

	private void enter(String number) {
		activity.findViewById(R.id.btn_s_2).performClick();
		// Each tap on the slot opens a new dialog, so the latest dialog is the one this click
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_head_input).performClick();
		((EditText) dialog.findViewById(R.id.et_set_spend_pn)).setText(number);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private String slotText() {
		// The slot is a LinearLayout whose first child is the TextView showing the number; another
		// child order would break this cast.
		return ((TextView) ((LinearLayout) activity.findViewById(R.id.btn_s_2)).getChildAt(0)).getText().toString();
	}

	@Test
	public void setsAndClearsASlot() throws Exception {
		login("13999010001");
		main(); // reached from the More tab, so the main screen is there
		activity = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
		ConfigDao config = new ConfigDao(activity);

		enter("10086");
		assertEquals("10086", config.getValue("btn_s_2"));
		assertEquals("10086", slotText());

		// Saving an empty number leaves no stored value at all (getValue gives null), not an empty
		// string, while the slot label becomes empty text.
		enter("");
		assertNull(config.getValue("btn_s_2"));
		assertEquals("", slotText());
	}
}
