/*
 * Tests the address book screens against four contacts. ContactsActivity groups them under letter
 * sections, with a touchable letter strip and a search field, and a single search hit opens
 * ContactsDetailActivity. The open helper passes an optional "edit_pn" number and waits for the
 * list adapter. detailOf narrows the list to one row, clicks it and waits for the detail screen's
 * number list. The detail screen calls through CallWaitingActivity, stores the only contact in
 * config and, when opened with a number, adds that number to the chosen contact.
 */
package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.ConfigDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Address book: letter sections and strip, search, contact detail (call, set the only contact, add a number). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends TestSupport {
	@Before
	public void setUp() throws Exception {
		login("13800000901");
		contact(1, "张三", "13900000902");
		contact(2, "李四", "13900000903");
		contact(3, "王五", "13900000904");
		// A name that starts with a digit is placed under the "#" section.
		contact(4, "8哥", "13900000905");
	}

	private ContactsActivity open(String editPhone) throws Exception {
		Intent i = new Intent(app(), ContactsActivity.class).putExtra("edit_pn", editPhone);
		final ContactsActivity a = Robolectric.buildActivity(ContactsActivity.class, i).setup().get();
		waitFor(new Check() {
			public boolean done() {
				return a.adapter != null;
			}
		});
		return a;
	}

	private ContactsDetailActivity detailOf(ContactsActivity a, String search) throws Exception {
		a.searchEdit.setText(search);
		final ContactsAdapter adapter = a.adapter;
		waitFor(new Check() {
			public boolean done() {
				// The filtered list is waited for rather than read at once, and it must hold
				// exactly one row before row 0 is clicked.
				return adapter.getCount() == 1;
			}
		});
		a.contactsList.performItemClick(null, 0, 0);
		final ContactsDetailActivity d = started(ContactsDetailActivity.class);
		waitFor(new Check() {
			public boolean done() {
				return d.callList.getChildCount() > 0;
			}
		});
		return d;
	}

	@Test
	public void contactsAreSectionedByLetterAndSearchable() throws Exception {
		ContactsActivity a = open(null);
		// Header rows have flag 1 and show their sortKey; the other rows show the contact name.
		// The order is "#" and its contact, then L, W and Z, each followed by one contact.
		String[] rows = { "#", "8哥", "L", "李四", "W", "王五", "Z", "张三" };
		assertEquals(rows.length, a.adapter.getCount());
		for (int i = 0; i < rows.length; i++) {
			ContactInfo c = a.adapter.getItem(i);
			assertEquals(rows[i], c.flag == 1 ? String.valueOf(c.sortKey) : c.name);
		}
		// The search hint states the contact count, 4.
		assertTrue(a.searchEdit.getHint().toString().contains("4"));

		// a touch on the strip's "W" band shows the letter and jumps to its section (row 4)
		assertEquals(4, a.adapter.getPositionOf("W"));
		// 23.5 item heights put the touch in the middle of the strip's band at index 23, which the
		// test expects to be W.
		float y = a.letterIndex.getItemHeight() * 23.5f;
		a.letterIndex.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", ((TextView) a.findViewById(R.id.tv_curletters)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_curletters).getVisibility());
		a.letterIndex.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
		// Lifting the finger hides the letter overlay again.
		assertEquals(View.GONE, a.findViewById(R.id.ll_curletters).getVisibility());

		// "ls" are the initials of 李四's pinyin, and he is the only match.
		ContactsDetailActivity d = detailOf(a, "ls");
		assertEquals("李四", ((TextView) d.findViewById(R.id.tv_dispname)).getText().toString());
		assertEquals(1, d.callList.getChildCount());
		d.callList.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_call_on).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000903", call.getStringExtra("key"));

		d.findViewById(R.id.btn_set_only).performClick();
		ConfigDao config = new ConfigDao(d);
		// Set-only stores the contact's number and name under onlyPhone and onlyName.
		assertEquals("13900000903", config.getValue("onlyPhone"));
		assertEquals("李四", config.getValue("onlyName"));
	}

	@Test
	public void listReloadsWhenTheAddressBookChanges() throws Exception {
		final ContactsActivity a = open(null);
		contact(5, "赵六", "13900000907");
		a.sendBroadcast(new Intent("android.intent.action.LH_APP_UPDATE_CONTACTScreen"));
		waitFor(new Check() {
			public boolean done() {
				return a.adapter.getVisibleCount() == 5;
			}
		});
	}

	@Test
	public void numberIsAddedToTheChosenContact() throws Exception {
		ContactsDetailActivity d = detailOf(open("13900000906"), "zs");
		assertEquals("13900000906", ((TextView) d.findViewById(R.id.et_pn)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		// Contact 1, 张三, now has two phone rows: the old number and the added one.
		assertEquals(2, count(Phone.CONTENT_URI, "contact_id=1"));
		final ContactsDetailActivity detail = d;
		waitFor(new Check() {
			public boolean done() {
				return detail.callList.getChildCount() == 2;
			}
		});
	}
}
