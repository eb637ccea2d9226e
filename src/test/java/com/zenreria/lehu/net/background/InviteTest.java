package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.InviteUserDao;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** InviteActivity's sender: UserInvite records the invite, then the phone sends the invite SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() throws Exception {
		BgTests.reset();
		BgTests.setSim("460009000000601", "13900000601");
	}

	@Test
	public void inviteIsReportedAndSmsSent() throws Exception {
		BgTests.register("13900000601");
		UserSession.accountName = "13900000601";
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new InviteSmsSender(a).sendInvites(Arrays.asList("13900000602"), "来用乐呼吧");
		assertTrue(waitForResult().startsWith("邀请成功"));
		assertEquals("13900000602", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	/** A refused invite waits in t_inviteuser; the service's key 102 resubmits it once the account exists. */
	@Test
	public void refusedInviteIsQueuedAndResubmitted() throws Exception {
		UserSession.accountName = "13900000611";
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new InviteSmsSender(a).sendInvites(Arrays.asList("13900000603"), "来用乐呼吧");
		waitForResult();
		assertEquals("[13900000603]", new InviteUserDao(a).queryPhoneNumbers().toString());
		Intent retry = shadowOf(a).getNextStartedService();
		assertEquals(102, retry.getIntExtra("key", 0));
		BgTests.register("13900000611");
		Robolectric.buildService(LehuInitService.class, retry).create().startCommand(0, 1);
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return new InviteUserDao(a).queryPhoneNumbers().isEmpty();
			}
		});
	}

	/** The text of the dialog that follows the progress dialog. */
	private static String waitForResult() throws Exception {
		BgTests.waitFor(15, new BgTests.Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("邀请请求");
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
