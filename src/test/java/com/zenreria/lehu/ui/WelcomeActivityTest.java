package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start-up routing: fresh install, same SIM, changed SIM (and the dialog's choices). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private static final String SIM = "460001234567001";

	@Before
	public void reset() {
		UiTests.reset();
	}

	/** Starts the splash screen and waits for its first timer tick to route. */
	private static WelcomeActivity start() throws InterruptedException {
		final WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		UiTests.waitFor(new UiTests.Check() {
			public boolean done() {
				return shadowOf(a).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return a;
	}

	private static void storeUser(String sim) {
		new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).insertUser("13800000001", sim, StringUtils.md5("123456"));
	}

	@Test
	public void freshInstallOpensOneKeyRegistration() throws Exception {
		UiTests.setSim(SIM, null);
		Intent next = shadowOf(start()).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storedUserWithSameSimOpensMain() throws Exception {
		UiTests.setSim(SIM, null);
		storeUser(SIM);
		WelcomeActivity a = start();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(a.getPackageName(), service.getPackage());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedSimReRegisterClearsUserAndOpensRegistration() throws Exception {
		UiTests.setSim(SIM, null);
		storeUser("460009999999999");
		WelcomeActivity a = start();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(StringUtils.isBlank(new UserDao(a, (byte) 0).queryUser().getPhoneNumber()));
	}

	@Test
	public void changedSimLoginKeepsFollowUpFlag() throws Exception {
		UiTests.setSim(SIM, null);
		storeUser("460009999999999");
		WelcomeActivity a = start();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", new ConfigDao(a, (byte) 0).getValue("is_update_listen"));
	}
}
