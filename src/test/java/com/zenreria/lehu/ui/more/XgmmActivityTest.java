/*
 * Tests changing the password on XgmmActivity. change logs in, fills the current password with
 * PASSWORD and the new one twice, and submits. logsIn asks the server Login with the MD5 of a
 * password. A successful change must let the new password log in and update the hash UserDao
 * keeps. A five-character password is refused with a toast, and the old password keeps working.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password: UpdatePwd on the server, and the stored password follows. */
@RunWith(RobolectricTestRunner.class)
public class XgmmActivityTest extends TestSupport {

	private static void change(String phone, String pw) throws Exception {
		login(phone);
		XgmmActivity a = Robolectric.buildActivity(XgmmActivity.class).setup().get();
		((EditText) a.findViewById(R.id.xgpw_pw)).setText(PASSWORD);
		((EditText) a.findViewById(R.id.xgpw_newpw)).setText(pw);
		((EditText) a.findViewById(R.id.xgpw_newpw_sure)).setText(pw);
		a.findViewById(R.id.btn_top_right).performClick();
	}

	private static boolean logsIn(String phone, String pw) throws Exception {
		return api("Login&Phone=" + phone + "&Passwd=" + StringUtils.md5(pw)).contains("\"ret\":\"0\"");
	}

	@Test
	public void changesThePassword() throws Exception {
		change("13999008001", "newpw123");
		waitForAlert();
		assertEquals("密码修改成功。", lastAlert());
		assertTrue(logsIn("13999008001", "newpw123"));
		assertEquals(StringUtils.md5Hex("newpw123".getBytes()), new UserDao(app()).queryUser().getPassword());
	}

	@Test
	public void shortPasswordIsRefused() throws Exception {
		change("13999008002", "abc12");
		// "abc12" has five characters, one short of the six the message asks for.
		assertEquals("请输入不小于6位的账户密码。", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("13999008002", PASSWORD));
	}
}
