/*
 * Follows a refused invite. InviteSmsSender sends it for an account the server does not know, so
 * the phone is kept in InviteUserDao and a service start with key 102 is requested. After the
 * account is registered, replaying that start empties the store.
 */
package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.InviteUserDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** InviteActivity's sender when UserInvite refuses: the invite waits in t_inviteuser for the service's retry. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends TestSupport {

	/** A refused invite waits in t_inviteuser; the service's key 102 resubmits it once the account exists. */
	@Test
	public void refusedInviteIsQueuedAndResubmitted() throws Exception {
		signIn("13900000611");
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new InviteSmsSender(a).sendInvites(Arrays.asList("13900000603"), "来用乐呼吧");
		waitFor(new Check() {
			public boolean done() {
				// Alerts beginning with 邀请请求 are passed over; the poll waits for any other
				// non-empty alert text, which carries the outcome.
				return !lastAlert().startsWith("邀请请求") && lastAlert().length() > 0;
			}
		});
		assertEquals("[13900000603]", new InviteUserDao(a).queryPhoneNumbers().toString());
		Intent retry = shadowOf(a).getNextStartedService();
		assertEquals(102, retry.getIntExtra("key", 0));
		// The account is registered only now, so the resubmission can succeed where the first send
		// was refused.
		register("13900000611");
		Robolectric.buildService(LehuInitService.class, retry).create().startCommand(0, 1);
		waitFor(new Check() {
			public boolean done() {
				return new InviteUserDao(a).queryPhoneNumbers().isEmpty();
			}
		});
	}
}
