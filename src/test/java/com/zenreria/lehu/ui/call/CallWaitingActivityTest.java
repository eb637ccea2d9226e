/*
 * Tests the call-back screen, opened with a number in "key" and a name in "message". It requests
 * the call from the server, waits for the incoming ring and, on hang-up, records the call in both
 * the system call log and the app's own t_calllog table. Another test runs a new account's minutes
 * down until the server's answer offers recharge. A third shows that the not-registered answer
 * offers an ordinary phone call.
 */
package com.zenreria.lehu.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.CallLogTable;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.FrameManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Call-back call: request to the server, waiting for the ring, the call recorded; error code dialog. */
@RunWith(RobolectricTestRunner.class)
public class CallWaitingActivityTest extends TestSupport {

	private CallWaitingActivity open(String number, String name) {
		Intent i = new Intent(app(), CallWaitingActivity.class);
		i.putExtra("key", number);
		i.putExtra("message", name);
		return Robolectric.buildActivity(CallWaitingActivity.class, i).setup().get();
	}

	@Test
	public void callbackIsAnsweredAndRecorded() throws Exception {
		login("13800000601");
		final CallWaitingActivity a = open("+86 139-0000-0602", "张三");
		assertEquals("张三", ((TextView) a.findViewById(R.id.tv_call_name)).getText().toString());
		// The stored last number drops the country code, spaces and dashes, so "+86 139-0000-0602"
		// becomes "13900000602".
		assertEquals("13900000602", new ConfigDao(a).getValue("last_call_number"));
		waitFor(new Check() {
			public boolean done() {
				// A set call state listener marks that the server has answered; responded must
				// already be true by then.
				return a.callStateListener != null;
			}
		});
		assertTrue(a.responded);
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing, then off-hook, then idle plays the call-back arriving, being answered and
		// ending. The two-second idle lets the main looper's delayed work run between the ring and
		// the answer.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "075500000000");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(a.isFinishing());
		// The system log entry carries the app's own call type and the name from the intent.
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, "number=? AND type=? AND name=?", "13900000602",
				String.valueOf(StoragePaths.appCallLogType), "张三"));
		Cursor own = new CallLogTable(a).rawQuery("SELECT name FROM t_calllog WHERE number=?", new String[] { "13900000602" });
		assertTrue(own.moveToFirst());
		assertEquals("张三", own.getString(0));
		own.close();
	}

	@Test
	public void callsRunTheAccountDownToTheRechargeOffer() throws Exception {
		String phone = login("13800000605");
		main();
		// a new account's 10 free minutes, one a call
		for (int i = 0; i < 10; i++) {
			// Waiting on each activity's listener makes the ten requests run one after another.
			final CallWaitingActivity a = open("13900000606", null);
			waitFor(new Check() {
				public boolean done() {
					return a.callStateListener != null;
				}
			});
		}
		assertEquals("0", account(phone, "Minute"));
		CallWaitingActivity a = open("13900000606", null);
		waitForAlert();
		assertTrue(lastAlert(), lastAlert().contains("请充值"));
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		// Frame 3 is the main screen's recharge frame, which is why main() was opened first.
		assertEquals(3, FrameManager.getInstance(null).getCurrentFrame());
		assertTrue(a.isFinishing());
	}

	@Test
	public void unregisteredAccountIsOfferedANormalCall() throws Exception {
		signIn("13800000603");
		open("13900000604", null);
		waitForAlert();
		assertTrue(lastAlert(), lastAlert().contains("未注册"));
		// The negative button places the call directly, with ACTION_CALL to the dialled number.
		press(alert(), DialogInterface.BUTTON_NEGATIVE);
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000604", call.getDataString());
	}
}
