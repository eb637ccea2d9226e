/*
 * Logs into an account registered before each test by typing into LoginActivity's fields and
 * clicking. It then checks the stored user and the next screen, or the alert text for a wrong
 * password and for an unknown number.
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in: LoginActivity → LoginRequestThread → Login (md5) → t_user + main screen, or the error. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

	@Before
	public void account() throws Exception {
		register("13800000301");
	}

	/**
	 * Waits until the button is clickable again and either an activity has started or the latest
	 * dialog is no longer the progress dialog. One condition covers success and every error.
	 */
	private static LoginActivity login(String phone, String password) throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_login_name)).setText(phone);
		((EditText) a.findViewById(R.id.et_login_psw)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		waitFor(new Check() {
			public boolean done() {
				return a.loginButton.isClickable() && (shadowOf(a).peekNextStartedActivity() != null
						|| !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			}
		});
		return a;
	}

	@Test
	public void rightPasswordStoresUserAndOpensMain() throws Exception {
		LoginActivity a = login("13800000301", PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted());
		UserInfo user = new UserDao(a).queryUser();
		assertEquals("13800000301", user.getPhoneNumber());
		// The stored password is the md5 digest of what was typed, not the plain text.
		assertEquals(StringUtils.md5(PASSWORD), user.getPassword());
	}

	@Test
	public void wrongPasswordSaysSo() throws Exception {
		login("13800000301", "111111");
		assertTrue(lastAlert().contains("密码"));
	}

	@Test
	public void unknownNumberOffersRegistration() throws Exception {
		// 13800000399 was never registered, so the reply must lead to the offer to register.
		login("13800000399", PASSWORD);
		assertEquals("您还没注册，是否注册？", lastAlert());
	}
}
