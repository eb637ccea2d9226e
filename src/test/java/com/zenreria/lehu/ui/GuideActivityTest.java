package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One-key registration: GuideActivity → SmsRegisterThread → AutoReg → t_user + main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	private static final String SIM = "460001234567101";

	@Before
	public void reset() {
		UiTests.reset();
	}

	@Test
	public void oneKeyRegistrationStoresUserAndOpensMain() throws Exception {
		UiTests.setSim(SIM, "13800000101");
		final GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
		a.findViewById(R.id.btn_onekey_reg).performClick();
		UiTests.waitFor(new UiTests.Check() {
			public boolean done() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = new UserDao(a, (byte) 0).queryUser();
		assertEquals("13800000101", user.getPhoneNumber());
		assertEquals(SIM, user.getImsi());
		assertEquals("13800000101", UserSession.accountName);
	}

	@Test
	public void refusedRegistrationSaysWhyAndAllowsAnotherTry() throws Exception {
		UiTests.setSim(SIM, null);
		final GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
		a.findViewById(R.id.btn_onekey_reg).performClick();
		UiTests.waitFor(new UiTests.Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertEquals(false, a.registering);
	}
}
