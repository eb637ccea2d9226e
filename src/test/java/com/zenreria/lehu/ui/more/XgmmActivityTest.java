package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Change password: UpdatePwd on the server, and the stored password follows. */
@RunWith(RobolectricTestRunner.class)
public class XgmmActivityTest {
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static XgmmActivity open() {
		return Robolectric.buildActivity(XgmmActivity.class).setup().get();
	}

	private static void submit(XgmmActivity a, String old, String pw) {
		((EditText) a.findViewById(R.id.xgpw_pw)).setText(old);
		((EditText) a.findViewById(R.id.xgpw_newpw)).setText(pw);
		((EditText) a.findViewById(R.id.xgpw_newpw_sure)).setText(pw);
		a.findViewById(R.id.btn_top_right).performClick();
	}

	@Test
	public void changesThePassword() throws Exception {
		String phone = "13999008001";
		String old = MoreTests.register(phone);
		XgmmActivity a = open();
		submit(a, old, "newpw123");
		assertEquals("密码修改成功。", MoreTests.message(MoreTests.waitForDialog()));
		assertTrue(MoreTests.api("Login&Phone=" + phone + "&Passwd=" + StringUtils.md5("newpw123")).contains("\"ret\":\"0\""));
		assertEquals(StringUtils.encodeBytes("newpw123".getBytes()),
				new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).queryUser().getPassword());
	}

	@Test
	public void shortPasswordIsRefused() throws Exception {
		String phone = "13999008002";
		String old = MoreTests.register(phone);
		XgmmActivity a = open();
		submit(a, old, "abc12");
		assertEquals("请输入不小于6位的账户密码。", ShadowToast.getTextOfLatestToast());
		assertTrue(MoreTests.api("Login&Phone=" + phone + "&Passwd=" + StringUtils.md5(old)).contains("\"ret\":\"0\""));
	}
}
