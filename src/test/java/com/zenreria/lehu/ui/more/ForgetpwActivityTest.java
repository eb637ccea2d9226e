package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: Verification sends a code, CheckCode takes it, FindPwd sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetpwActivityTest {
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		final String phone = "13999007001";
		MoreTests.register(phone);
		// as the welcome screen's "forgot password" button starts it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgetpwActivity.class);
		start.putExtra("rigster_sigle", 9);
		start.putExtra("curr_phone", phone);
		ForgetpwActivity a = Robolectric.buildActivity(ForgetpwActivity.class, start).setup().get();
		assertEquals(phone, a.phoneEdit.getText().toString());

		a.findViewById(R.id.wjmm_btn_yzm).performClick();
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() throws Exception {
				return MoreTests.lastMatch(phone, "验证码是(\\d{4})") != null;
			}
		});
		MoreTests.waitFor(new MoreTests.Check() {
			public boolean done() {
				return "验证码获取成功,请注意查收短信!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) a.findViewById(R.id.wjmm_edit_yzm)).setText(MoreTests.lastMatch(phone, "验证码是(\\d{4})"));
		a.newPwEdit.setText("abc123");
		a.findViewById(R.id.btn_top_right).performClick();
		assertEquals("密码重置成功。", MoreTests.message(MoreTests.waitForDialog()));

		assertTrue(MoreTests.api("Login&Phone=" + phone + "&Passwd=" + StringUtils.md5("abc123")).contains("\"ret\":\"0\""));
		assertEquals(StringUtils.encodeBytes("abc123".getBytes()),
				new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).queryUser().getPassword());
	}
}
