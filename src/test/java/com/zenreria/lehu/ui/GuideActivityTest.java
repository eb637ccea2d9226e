/*
 * Drives one-key registration from GuideActivity with a simulated SIM and checks both outcomes.
 * With a line-1 number, the user row is stored and MainActivity starts. With none, an alert
 * appears and no activity starts.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One-key registration: GuideActivity → SmsRegisterThread → AutoReg → t_user + main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends TestSupport {
	private static final String SIM = "460001234567101";

	/**
	 * The SIM is set before the activity is built and the button clicked, so registration sees
	 * this IMSI and line-1 number; a null line1 makes it fail.
	 */
	private static GuideActivity oneKey(String line1) {
		setSim(SIM, line1);
		GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
		a.findViewById(R.id.btn_onekey_reg).performClick();
		return a;
	}

	@Test
	public void oneKeyRegistrationStoresUserAndOpensMain() throws Exception {
		final GuideActivity a = oneKey("13800000101");
		waitFor(new Check() {
			public boolean done() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainActivity.class.getName(), nextStarted());
		UserInfo user = new UserDao(a).queryUser();
		assertEquals("13800000101", user.getPhoneNumber());
		assertEquals(SIM, user.getImsi());
		assertEquals("13800000101", UserSession.accountName);
	}

	@Test
	public void refusedRegistrationSaysWhyAndAllowsAnotherTry() throws Exception {
		GuideActivity a = oneKey(null);
		waitFor(new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertNull(nextStarted());
		// registering must be cleared after the refusal so that another attempt can be started.
		assertEquals(false, a.registering);
	}
}
