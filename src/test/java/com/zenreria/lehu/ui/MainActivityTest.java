package com.zenreria.lehu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.background.UpdateVersionReceiver;
import com.zenreria.lehu.ui.more.XgjthmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Main frame: tabs, receivers, home balance, pushed message popup, SIM-change follow-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String PHONE = "13800000401";
	private ActivityController<MainActivity> controller;

	@Before
	public void reset() throws Exception {
		UiTests.reset();
		UiTests.server("AutoReg&Phone=" + PHONE + "&Sim=460001234567401");
	}

	private MainActivity open() {
		return open(PHONE);
	}

	private MainActivity open(String phone) {
		UserSession.accountName = phone;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@After
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void tabsSwitchFramesAndReceiversFollowTheScreen() {
		MainActivity a = open();
		FrameManager fm = a.frameManager;
		assertEquals(1, fm.getCurrentFrame());
		int[] tabs = { R.id.ll_main_home, R.id.ll_main_favor, R.id.ll_main_recharge, R.id.ll_main_more, R.id.ll_main_call };
		int[] frames = { 0, 2, 3, 4, 1 };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(frames[i], fm.getCurrentFrame());
		}
		assertEquals(2, ourReceivers());
		controller.pause().stop().destroy();
		controller = null;
		assertEquals(0, ourReceivers());
		assertNull(FrameManager.getInstance(null));
	}

	private static int ourReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof SystemMessageReceiver || w.broadcastReceiver instanceof UpdateVersionReceiver) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void homeShowsBalanceFromServer() throws Exception {
		final MainActivity a = open();
		UiTests.waitFor(new UiTests.Check() {
			public boolean done() {
				return "10".equals(UserSession.rechargePassword);
			}
		});
		assertEquals(" 10分钟", a.frameManager.getHomeView().minuteButton.getText().toString());
	}

	@Test
	public void balanceOfUnknownAccountSaysRefreshFailed() throws Exception {
		open("13800000499");
		UiTests.waitFor(new UiTests.Check() {
			public boolean done() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
		assertEquals("请求失败，请稍候重试", text.getText().toString());
	}

	@Test
	public void pushedSystemMessagePopsUp() {
		MainActivity a = open();
		Intent push = new Intent("android.intent.action.LH_SYSTEM_MSG");
		push.putExtra("key", "欢迎使用乐呼");
		push.putExtra("message", "内容");
		push.putExtra("itype", 0);
		a.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PopupMessageActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("0", popup.getStringExtra("itype"));
	}

	@Test
	public void simChangeFollowUpOpensAnswerNumber() {
		new ConfigDao(RuntimeEnvironment.getApplication(), (byte) 0).insertValue("is_update_listen", "1");
		MainActivity a = open();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(XgjthmActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new ConfigDao(a, (byte) 0).getValue("is_update_listen") == null
				|| new ConfigDao(a, (byte) 0).getValue("is_update_listen").length() == 0);
	}

	@Test
	public void firstKeyOnDialPadShowsTips() {
		MainActivity a = open();
		a.findViewById(R.id.btn_keyboard_1).performClick();
		assertEquals(TipsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
