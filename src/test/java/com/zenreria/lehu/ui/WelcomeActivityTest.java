/*
 * Checks where the splash screen sends the user, based on the stored user and the SIM reported by
 * setSim. With no stored user it opens the guide screen. A stored user with the same SIM starts a
 * service and MainActivity. A stored user with another SIM raises a dialog whose buttons lead to
 * re-registration or to login. The start helper waits for the first outcome, either a started
 * activity or an alert, because routing happens on a timer tick.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.SmsRegisterThread;
import com.zenreria.lehu.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start-up routing: fresh install, same SIM, changed SIM (and the dialog's choices). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends TestSupport {
	private static final String SIM = "460001234567001";

	@Before
	public void sim() {
		setSim(SIM, null);
	}

	/** Starts the splash screen and waits for its first timer tick to route. */
	private static WelcomeActivity start() throws Exception {
		final WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(new Check() {
			public boolean done() {
				return shadowOf(a).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return a;
	}

	private static void storeUser(String sim) {
		new UserDao(app()).insertUser("13800000001", sim, StringUtils.md5("123456"));
	}

	@Test
	public void freshInstallOpensOneKeyRegistrationAndRegistersNothing() throws Exception {
		setSim(SIM, "13712340201");
		// simImsi is static and outlives a test, so it is cleared to show that this run sets it.
		SmsRegisterThread.simImsi = null;
		start();
		assertEquals(GuideActivity.class.getName(), nextStarted());
		// Joins every running SmsRegisterThread, so its work on simImsi and on the account is
		// finished before the asserts run.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SmsRegisterThread) {
				t.join();
			}
		}
		assertEquals(SIM, SmsRegisterThread.simImsi);
		// No account is created for the SIM's number; routing only opens the registration screen.
		assertNull(account("13712340201", "Minute"));
	}

	@Test
	public void storedUserWithSameSimOpensMain() throws Exception {
		storeUser(SIM);
		WelcomeActivity a = start();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(a.getPackageName(), service.getPackage());
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void changedSimReRegisterClearsUserAndOpensRegistration() throws Exception {
		storeUser("460009999999999");
		WelcomeActivity a = start();
		assertNotNull(alert());
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(GuideActivity.class.getName(), nextStarted());
		// The re-register choice clears the stored user's phone number before the guide opens.
		assertTrue(StringUtils.isBlank(new UserDao(a).queryUser().getPhoneNumber()));
	}

	@Test
	public void changedSimLoginKeepsFollowUpFlag() throws Exception {
		storeUser("460009999999999");
		WelcomeActivity a = start();
		press(alert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(LoginActivity.class.getName(), nextStarted());
		assertEquals("1", new ConfigDao(a).getValue("is_update_listen"));
	}
}
