package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.LehuInitService;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.LoginActivity;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.ui.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab (frame 4 of the main screen): its rows, the update check and log out. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private ActivityController<MainActivity> main;
	private MoreActivity more;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void openMoreTab() throws Exception {
		MoreTests.register("13999009001");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		FrameManager.getInstance(null).showFrame(4, null);
		View v = main.get().findViewById(R.id.ll_top_container_more);
		while (!(v instanceof MoreActivity)) {
			v = (View) v.getParent();
		}
		more = (MoreActivity) v;
	}

	@After
	public void close() {
		main.destroy();
	}

	/** Taps the row and returns the class of the screen it started. */
	private static String opens(View row) {
		row.performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndCheckUpdate() {
		assertEquals(ZhcxActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_wdzh)));
		assertEquals(MessageActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_my_messge)));
		assertEquals(AccountSetActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_accout_set)));
		AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		assertEquals(ForgetpwActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_forget_pwd)));
		assertEquals(XgjthmActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_update_listen_pn)));
		assertEquals(XgmmActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_update_pwd)));

		more.findViewById(R.id.ll_setting_jcgx).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LehuInitService.ACTION_INIT, service.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), service.getPackage());
		assertEquals(107, service.getIntExtra("key", 0));
	}

	@Test
	public void logOutGoesBackToLogin() {
		more.findViewById(R.id.btn_exit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		MoreTests.press(confirm, AlertDialog.BUTTON_POSITIVE);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(UserSession.accountName);
		assertNull(new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).queryUser().getPhoneNumber());
		assertTrue(main.get().isFinishing());
	}
}
