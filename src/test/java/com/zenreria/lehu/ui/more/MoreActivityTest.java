/*
 * Tests the More tab of the main screen. Setup logs in, shows frame 4 through FrameManager and
 * climbs the view tree to the MoreActivity view, which both tests share through the more field.
 * Each row tap is judged by the class name of the activity it started, the update row by the
 * service intent it sent, and the exit button by the state it clears.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.LehuInitService;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.LoginActivity;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.ui.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The More tab (frame 4 of the main screen): its rows, the update check and log out. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends TestSupport {
	private MainActivity mainScreen;
	private MoreActivity more;

	@Before
	public void openMoreTab() throws Exception {
		login("13999009001");
		mainScreen = main();
		FrameManager.getInstance(null).showFrame(4, null);
		View v = mainScreen.findViewById(R.id.ll_top_container_more);
		// MoreActivity is a View that holds ll_top_container_more somewhere beneath it, and this
		// loop has no other stop, so that id must sit inside a MoreActivity.
		while (!(v instanceof MoreActivity)) {
			v = (View) v.getParent();
		}
		more = (MoreActivity) v;
	}

	/** Taps the row and returns the class of the screen it started. */
	private static String opens(View row) {
		// performClick runs synchronously under Robolectric, so the started intent is already
		// recorded when nextStarted is read.
		row.performClick();
		return nextStarted();
	}

	@Test
	public void rowsOpenTheirScreensAndCheckUpdate() {
		assertEquals(ZhcxActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_wdzh)));
		assertEquals(MessageActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_my_messge)));
		assertEquals(AccountSetActivity.class.getName(), opens(more.findViewById(R.id.ll_setting_accout_set)));
		// AccountSetActivity's own rows are checked on a freshly built instance, because the
		// assertion above only records the intent that would start one.
		AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
		assertEquals(ForgetpwActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_forget_pwd)));
		assertEquals(XgjthmActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_update_listen_pn)));
		assertEquals(XgmmActivity.class.getName(), opens(set.findViewById(R.id.ll_setting_update_pwd)));

		// The update row opens no screen; it starts LehuInitService with ACTION_INIT, an explicit
		// package and an int extra "key". That extra is read with 0 as the default, so a missing
		// extra fails the check.
		more.findViewById(R.id.ll_setting_jcgx).performClick();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(LehuInitService.ACTION_INIT, service.getAction());
		assertEquals(app().getPackageName(), service.getPackage());
		assertEquals(107, service.getIntExtra("key", 0));
	}

	@Test
	public void logOutGoesBackToLogin() {
		more.findViewById(R.id.btn_exit).performClick();
		// Log out waits on a confirmation dialog, and the positive button is pressed to carry it
		// out.
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextStarted());
		// After log out the session account name is cleared, the stored user keeps no phone
		// number, and the main screen has been finished.
		assertNull(UserSession.accountName);
		assertNull(new UserDao(app()).queryUser().getPhoneNumber());
		assertTrue(mainScreen.isFinishing());
	}
}
