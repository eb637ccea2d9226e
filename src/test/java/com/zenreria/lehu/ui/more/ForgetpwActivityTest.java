/*
 * Drives the forgotten-password screen end to end against the test server. It starts
 * ForgetpwActivity with the extras the welcome screen passes, asks for an SMS code and reads that
 * code back from the server's outbox. It then enters the code with a new password and submits. The
 * reset is checked in two places: a server Login with the new password, and the password hash
 * UserDao keeps, so both the server call and the local store must follow.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: Verification sends a code, CheckCode takes it, FindPwd sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetpwActivityTest extends TestSupport {

	/** The last verification code the server sent to the phone by SMS. */
	private static String code(String phone) throws Exception {
		Matcher m = Pattern.compile("验证码是(\\d{4})").matcher(get("outbox?Phone=" + phone));
		String found = null;
		// Every four-digit match in the outbox is scanned so the most recent code wins; found
		// stays null while nothing matched, which the wait below reads as not ready yet.
		while (m.find()) {
			found = m.group(1);
		}
		return found;
	}

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		final String phone = login("13999007001");
		// as the welcome screen's "forgot password" button starts it
		Intent start = new Intent(app(), ForgetpwActivity.class);
		start.putExtra("rigster_sigle", 9);
		start.putExtra("curr_phone", phone);
		ForgetpwActivity a = Robolectric.buildActivity(ForgetpwActivity.class, start).setup().get();
		assertEquals(phone, a.phoneEdit.getText().toString());

		a.findViewById(R.id.wjmm_btn_yzm).performClick();
		// The code request answers asynchronously, so the wait needs both the SMS in the outbox
		// and the success toast before the code is typed in.
		waitFor(new Check() {
			public boolean done() throws Exception {
				return code(phone) != null && "验证码获取成功,请注意查收短信!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) a.findViewById(R.id.wjmm_edit_yzm)).setText(code(phone));
		a.newPwEdit.setText("abc123");
		a.findViewById(R.id.btn_top_right).performClick();
		waitForAlert();
		assertEquals("密码重置成功。", lastAlert());

		// Passwd is sent as StringUtils.md5 of the plain password, and a ret of "0" in the JSON
		// answer counts as a successful login.
		assertTrue(api("Login&Phone=" + phone + "&Passwd=" + StringUtils.md5("abc123")).contains("\"ret\":\"0\""));
		assertEquals(StringUtils.md5Hex("abc123".getBytes()), new UserDao(app()).queryUser().getPassword());
	}
}
