package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.model.AvatarCache;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Call log tab: the system call log grouped by number; the detail screen calls back and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	private ActivityController<MainActivity> main;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void setUp() throws Exception {
		CallTests.device();
		CallTests.login("13800000701", true);
		long now = System.currentTimeMillis();
		CallTests.call("13900000702", "李四", CallLog.Calls.OUTGOING_TYPE, now - 7200000L, 60);
		CallTests.call("13900000702", "李四", CallLog.Calls.INCOMING_TYPE, now - 3600000L, 30);
		CallTests.call("13900000703", null, CallLog.Calls.MISSED_TYPE, now - 60000L, 0);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		UserSession.accountName = "";
	}

	@Test
	public void callLogIsGroupedByNumberAndDetailCallsBackAndDeletes() throws Exception {
		CallLogActivity log = FrameManager.getInstance(null).getCallLogView();
		assertEquals(2, log.adapter.getCount());
		AvatarCache newest = (AvatarCache) log.adapter.getItem(0);
		AvatarCache grouped = (AvatarCache) log.adapter.getItem(1);
		assertEquals("13900000703", newest.getPhoneNumber());
		assertEquals(2, grouped.getCount());
		View row = log.adapter.getView(1, null, log.listView);
		assertEquals("[2]", ((TextView) row.findViewById(R.id.tv_call_logs_callTotal)).getText().toString());

		// long press: the call log actions
		log.listView.getOnItemLongClickListener().onItemLongClick(log.listView, row, 1, 1);
		Dialog actions = ShadowDialog.getLatestDialog();
		assertTrue(actions.isShowing());
		actions.dismiss();

		// the row's detail area opens the detail screen for that number
		row.findViewById(R.id.ll_calllog_detail).performClick();
		Intent detail = shadowOf(CallTests.app()).getNextStartedActivity();
		assertEquals(CallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
		CallLogDetailActivity d = Robolectric.buildActivity(CallLogDetailActivity.class, detail).setup().get();
		assertEquals("(2次)", d.totalCallsView.getText().toString());
		assertEquals(2, d.logAdapter.getCount());

		d.findViewById(R.id.btn_calllog_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_call_on).performClick();
		Intent call = shadowOf(CallTests.app()).getNextStartedActivity();
		assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000702", call.getStringExtra("key"));

		shadowOf(d).clickMenuItem(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, CallTests.count(CallLog.Calls.CONTENT_URI, "number=?", "13900000702"));
		assertEquals(0, d.logAdapter.getCount());
		// the tab follows the system call log
		assertEquals(1, log.adapter.getCount());
	}
}
