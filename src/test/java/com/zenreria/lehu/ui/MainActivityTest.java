/*
 * Opens MainActivity through main() for an account registered before each test and checks its
 * parts. Tab clicks change FrameManager's current frame, and the two receivers live only while the
 * screen does. The home frame shows the balance or a failure toast, the picked contact and the
 * newest promotion. A system-message broadcast opens a popup, a pending SIM-change flag leads to
 * XgjthmActivity, and the first dial-pad key leads to TipsActivity. Background results are awaited
 * with waitFor, and main-looper work is run through shadowOf(Looper.getMainLooper()).
 */
package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.net.background.UpdateVersionReceiver;
import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.ui.favor.FavorActivity;
import com.zenreria.lehu.ui.more.XgjthmActivity;
import com.zenreria.lehu.util.StringUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Main frame: tabs, receivers, home balance, only contact and promotion toast, pushed message popup, SIM-change follow-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
	private static final String PHONE = "13800000401";

	@Before
	public void account() throws Exception {
		register(PHONE);
		UserSession.accountName = PHONE;
	}

	@Test
	public void tabsSwitchFramesAndReceiversFollowTheScreen() {
		MainActivity a = main();
		FrameManager fm = a.frameManager;
		// Frame 1, the call frame, is current when the screen opens.
		assertEquals(1, fm.getCurrentFrame());
		int[] tabs = { R.id.ll_main_home, R.id.ll_main_favor, R.id.ll_main_recharge, R.id.ll_main_more, R.id.ll_main_call };
		// frames[i] is the frame expected after clicking tabs[i]: home is 0, and the call tab is
		// clicked last to come back to 1.
		int[] frames = { 0, 2, 3, 4, 1 };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(frames[i], fm.getCurrentFrame());
		}
		// While the screen is open, exactly two registered receivers are of these types. Closing
		// it must unregister both and clear the FrameManager singleton, so getInstance(null)
		// returns null.
		assertEquals(2, ourReceivers());
		closeMain();
		assertEquals(0, ourReceivers());
		assertNull(FrameManager.getInstance(null));
	}

	/**
	 * Counts only receivers of the two main-screen types, ignoring any others the app registers.
	 */
	private static int ourReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof SystemMessageReceiver || w.broadcastReceiver instanceof UpdateVersionReceiver) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void homeShowsBalanceFromServer() throws Exception {
		MainActivity a = main();
		waitFor(new Check() {
			public boolean done() {
				// The button text is checked only after UserSession.minutes has been set from the
				// balance reply.
				return "10".equals(UserSession.minutes);
			}
		});
		assertEquals(" 10分钟", a.frameManager.getHomeView().minuteButton.getText().toString());
	}

	@Test
	public void balanceOfUnknownAccountSaysRefreshFailed() throws Exception {
		// Replacing the account after setup makes the balance request ask for a number with no
		// account.
		UserSession.accountName = "13800000499";
		main();
		waitFor(new Check() {
			public boolean done() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// The toast uses a custom view, so its text is read from tvMessage inside that view.
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
		assertEquals("请求失败，请稍候重试", text.getText().toString());
	}

	@Test
	public void pickedOnlyContactIsStoredAndShownOnHome() throws Exception {
		long date = 1714996800000L; // 2024-05-06 12:00 UTC
		call("13900000402", "李四", CallLog.Calls.OUTGOING_TYPE, date, 60);
		MainActivity a = main();
		// Feeds the picker's result straight to onActivityResult with request code 8 and a contact
		// whose id is 2.
		a.onActivityResult(8, Activity.RESULT_OK, new Intent().putExtra("contactItem", new ContactInfo("2", "李四", "13900000402", null)));
		ConfigDao config = new ConfigDao(a);
		// The three values are joined so that one assertion checks phone, name and id together.
		assertEquals("13900000402 李四 2", config.getValue("onlyPhone") + " " + config.getValue("onlyName") + " " + config.getValue("onlyId"));
		final HomeActivity home = a.frameManager.getHomeView();
		waitFor(new Check() {
			public boolean done() {
				// The texts are read only once the date line is visible; it must show the logged
				// call's time as formatted by StringUtils.formatDate.
				return home.dateText.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("李四", home.nameText.getText().toString());
		assertEquals(StringUtils.formatDate(new java.util.Date(date)), home.dateText.getText().toString());
	}

	@Test
	public void homeToastShowsNewestPromotionAndShrinksIntoItsPrompt() throws Exception {
		final MainActivity a = main();
		// Opening the favor tab fetches the promotions; the home toast is checked only after both
		// are stored.
		a.findViewById(R.id.ll_main_favor).performClick();
		waitFor(new Check() {
			public boolean done() {
				return new FavorTable(a).findAllFavors().size() == 2;
			}
		});
		a.findViewById(R.id.ll_main_home).performClick();
		final HomeActivity home = a.frameManager.getHomeView();
		waitFor(new Check() {
			public boolean done() {
				return home.msgToast.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("充值有礼", ((TextView) home.msgToast.findViewById(R.id.tv_msg_toast_title)).getText().toString());
		// Advancing the main looper five seconds runs the toast's delayed hide. The same title
		// must then show in the smaller prompt, and clicking it opens FavorActivity with key 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, home.msgToast.getVisibility());
		assertEquals("充值有礼", ((TextView) home.msgPrompt.findViewById(R.id.tv_msg_prompt)).getText().toString());
		home.msgPrompt.performClick();
		assertEquals("2", started(FavorActivity.class).getIntent().getStringExtra("key"));
	}

	@Test
	public void pushedSystemMessagePopsUp() {
		MainActivity a = main();
		Intent push = new Intent("android.intent.action.LH_SYSTEM_MSG");
		push.putExtra("key", "欢迎使用乐呼");
		push.putExtra("message", "内容");
		push.putExtra("itype", 0);
		a.sendBroadcast(push);
		// The broadcast is delivered on the main looper, so the looper is idled before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent popup = shadowOf(app()).getNextStartedActivity();
		assertEquals(PopupMessageActivity.class.getName(), popup.getComponent().getClassName());
		// The int extra itype 0 must reach the popup as the string "0".
		assertEquals("0", popup.getStringExtra("itype"));
	}

	@Test
	public void simChangeFollowUpOpensAnswerNumber() {
		// With is_update_listen at 1, the screen shows an alert on open. Confirming it must open
		// XgjthmActivity and leave the flag null or empty.
		new ConfigDao(app()).insertValue("is_update_listen", "1");
		MainActivity a = main();
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(XgjthmActivity.class.getName(), nextStarted());
		String flag = new ConfigDao(a).getValue("is_update_listen");
		assertTrue(flag == null || flag.length() == 0);
	}

	@Test
	public void firstKeyOnDialPadShowsTips() {
		main().findViewById(R.id.btn_keyboard_1).performClick();
		assertEquals(TipsActivity.class.getName(), nextStarted());
	}
}
