/*
 * Tests the dial pad on the call log tab. Digits set into its number field search the contacts,
 * which are cached before MainActivity opens. The search matches by number and by the T9 keys of
 * the names' pinyin. A search with no hit shows the no-number panel with the typed digits. The
 * speed-dial test starts from an empty key's offer, goes through SpeedDialActivity and the
 * SetOnlyActivity picker, and ends with a long press on key 3 that calls the chosen contact.
 */
package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.net.background.ListLoaderThread;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.ui.more.SpeedDialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Dial pad of the call log tab: typed digits filter the contacts (number, T9 of the pinyin); speed dial. */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest extends TestSupport {
	private MainActivity main;
	private CallLogActivity log;

	@Before
	public void setUp() throws Exception {
		login("13800000801");
		contact(1, "张三", "13900000802");
		contact(2, "李四", "13900000803");
		contact(3, "王五", "13700000804");
		// run is called directly, not start, so the cache is filled on this thread before
		// MainActivity opens.
		new ListLoaderThread(app()).run(); // the contact cache the app fills at start
		main = main();
		log = FrameManager.getInstance(null).getCallLogView();
	}

	/** The digits as the dial pad's number field gets them. */
	private void dial(String digits) throws Exception {
		// Clearing the field first makes each search start from empty, with only the given digits.
		log.getKeyBoard().getEditText().setText("");
		log.getKeyBoard().getEditText().setText(digits);
	}

	private String found() throws Exception {
		waitFor(new Check() {
			public boolean done() {
				// Either some results or a visible no-number panel means the search has finished.
				return !log.searchResults.isEmpty() || main.findViewById(R.id.ll_no_number).getVisibility() == View.VISIBLE;
			}
		});
		StringBuilder sb = new StringBuilder();
		for (Object o : log.searchResults) {
			sb.append(((ContactInfo) o).name).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void typedDigitsFindContactsByT9AndNumber() throws Exception {
		dial("97"); // Z-S on the keys
		assertEquals("张三", found());
		// Only 王五's number, 13700000804, contains 0804.
		dial("0804");
		assertEquals("王五", found());
		// No name and no number matches 666, so the results stay empty.
		dial("666");
		assertEquals("", found());
		TextView noNumber = (TextView) main.findViewById(R.id.tv_no_number);
		assertEquals("666", noNumber.getText().toString());
	}

	@Test
	public void speedDialSlotPickedFromContactsCallsOnLongPress() throws Exception {
		// an empty slot offers to set it
		main.findViewById(R.id.btn_keyboard_3).performLongClick();
		press(alert(), android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(SpeedDialActivity.class.getName(), nextStarted());

		// the speed dial screen's slot 3 picks a contact
		SpeedDialActivity speedDial = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
		speedDial.findViewById(R.id.btn_s_3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sel_contacts).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(speedDial).getNextStartedActivityForResult();
		// The picker is started with the slot's view name in "key".
		assertEquals("btn_s_3", pick.intent.getStringExtra("key"));
		final SetOnlyActivity setOnly = Robolectric.buildActivity(SetOnlyActivity.class, pick.intent).setup().get();
		waitFor(new Check() {
			public boolean done() {
				return setOnly.adapter != null;
			}
		});
		setOnly.contactList.performItemClick(null, position(setOnly, "王五"), 0);
		waitFor(new Check() {
			public boolean done() {
				return setOnly.isFinishing();
			}
		});
		// The picker's result intent is handed to the speed dial screen by hand, because the two
		// activities are built separately.
		shadowOf(speedDial).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(setOnly).getResultIntent());

		main.findViewById(R.id.btn_keyboard_3).performLongClick();
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_phone_num);
		assertEquals("呼叫: 王五", text.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_call_on).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700000804", call.getStringExtra("key"));
	}

	static int position(SetOnlyActivity a, String name) {
		for (int i = 0; i < a.adapter.getCount(); i++) {
			if (name.equals(a.adapter.getItem(i).name)) {
				return i;
			}
		}
		// A missing name fails the test, with that name as the message.
		throw new AssertionError(name);
	}
}
