/*
 * Tests inviting friends. The screen opens with one contact preselected from "key" and "message"
 * and fetches the invite text into the static inviteMessage. Another contact can then be picked
 * from the list. On submit, the screen sends the text by SMS and reports success in an alert.
 */
package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Inviting friends: the server's SMS text, contacts picked from the list, invites submitted and sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends TestSupport {
	@Test
	public void pickedContactsAreInvitedBySms() throws Exception {
		login("13800001101");
		contact(1, "张三", "13900001102");
		contact(2, "李四", "13900001103");
		InviteActivity.inviteMessage = null; // the text is kept for the app's lifetime once fetched
		Intent i = new Intent(app(), InviteActivity.class);
		i.putExtra("key", "13900001102");
		i.putExtra("message", "张三");
		final InviteActivity a = Robolectric.buildActivity(InviteActivity.class, i).setup().get();
		waitFor(new Check() {
			public boolean done() {
				return a.adapter != null && InviteActivity.inviteMessage != null;
			}
		});
		// The fetched text includes the inviting user's own number.
		assertTrue(InviteActivity.inviteMessage.contains("13800001101"));
		// The contact passed in the intent is already selected.
		assertEquals(1, a.selectedViews.size());

		// tapping 李四's row picks his number
		int row = 1; // L, 李四, Z, 张三
		assertEquals("李四", a.adapter.getItem(row).name);
		View view = a.adapter.getView(row, null, a.contactList);
		// selectedViews counts selected row views, so the click is given a real row view built by
		// the adapter.
		a.contactList.performItemClick(view, row, 0);
		waitFor(new Check() {
			public boolean done() {
				return a.selectedViews.size() == 2;
			}
		});

		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Clearing the last SMS means the wait below sees only messages from this submit.
		sms.clearLastSentTextMessageParams();
		a.findViewById(R.id.btn_top_right).performClick();
		waitFor(new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && sms.getLastSentTextMessageParams() != null;
			}
		});
		assertEquals(InviteActivity.inviteMessage, sms.getLastSentTextMessageParams().getText());
		// Only the last sent message is kept, and either invitee may be the one sent last.
		assertTrue(Arrays.asList("13900001102", "13900001103").contains(sms.getLastSentTextMessageParams().getDestinationAddress()));
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("邀请成功"));
	}
}
