/*
 * Tests the call log tab against the system call log. setUp logs in, writes three calls, opens
 * MainActivity and takes the tab from the FrameManager instance. Calls are grouped by number,
 * newest group first, and each row shows the group's count. The detail screen for a group calls
 * back through CallWaitingActivity and deletes that number's calls. The main menu clears
 * everything, and the tab follows each change. When the dial pad filter finds nothing, the
 * no-match panel stays shown while the log reloads.
 */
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
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.model.CallLogRecord;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Call log tab: the system call log grouped by number; the detail screen calls back and deletes; the menu clears all. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest extends TestSupport {
	private MainActivity main;
	private CallLogActivity log;

	@Before
	public void setUp() throws Exception {
		login("13800000701");
		long now = System.currentTimeMillis();
		// Two calls to one number, two hours and one hour ago, plus a missed call a minute ago,
		// give two groups: 13900000703 is newest at row 0, and 13900000702 with two calls is at
		// row 1.
		call("13900000702", "李四", CallLog.Calls.OUTGOING_TYPE, now - 7200000L, 60);
		call("13900000702", "李四", CallLog.Calls.INCOMING_TYPE, now - 3600000L, 30);
		call("13900000703", null, CallLog.Calls.MISSED_TYPE, now - 60000L, 0);
		main = main();
		// Runs the main looper's pending tasks so the tab has loaded before its view is taken.
		shadowOf(Looper.getMainLooper()).idle();
		log = FrameManager.getInstance(null).getCallLogView();
	}

	@Test
	public void callLogIsGroupedByNumberAndDetailCallsBackAndDeletes() throws Exception {
		assertEquals(2, log.adapter.getCount());
		CallLogRecord newest = (CallLogRecord) log.adapter.getItem(0);
		CallLogRecord grouped = (CallLogRecord) log.adapter.getItem(1);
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
		CallLogDetailActivity d = started(CallLogDetailActivity.class);
		// The detail screen counts the group's two calls and lists both.
		assertEquals("(2次)", d.totalCallsView.getText().toString());
		assertEquals(2, d.logAdapter.getCount());

		d.findViewById(R.id.btn_calllog_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_call_on).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(CallWaitingActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000702", call.getStringExtra("key"));

		// Menu item 100 asks to delete this number's calls; confirming removes them from the
		// system call log and empties the detail list.
		shadowOf(d).clickMenuItem(100);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number=?", "13900000702"));
		assertEquals(0, d.logAdapter.getCount());
		// the tab follows the system call log
		assertEquals(1, log.adapter.getCount());
	}

	@Test
	public void noMatchPanelStaysWhenTheCallLogChanges() throws Exception {
		log.getKeyBoard().getEditText().setText("8888");
		final View noNumber = main.findViewById(R.id.ll_no_number);
		waitFor(new Check() {
			public boolean done() {
				return noNumber.getVisibility() == View.VISIBLE;
			}
		});
		// a call ends: the tab's query runs again
		call("13900000704", null, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis(), 20);
		waitFor(new Check() {
			public boolean done() {
				// Three groups after the new call show that the reload has finished, so the panel
				// check that follows is not early.
				return log.callLogs.size() == 3;
			}
		});
		assertEquals(View.VISIBLE, noNumber.getVisibility());
	}

	@Test
	public void menuClearsTheWholeCallLog() throws Exception {
		shadowOf(main).clickMenuItem(100);
		assertEquals("确认清空所有通话记录？", lastAlert());
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		// With no selection the count covers the whole system call log.
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, null));
		assertTrue(log.callLogs.isEmpty());
		assertEquals(0, log.adapter.getCount());
	}
}
