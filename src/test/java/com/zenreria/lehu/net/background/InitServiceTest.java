/*
 * Runs LehuInitService jobs by their int key and checks what each leaves behind: the update prompt
 * and installer intent, stored push messages and a broadcast, the saved start page and new
 * members, the 12-hour alarm after boot, and the release of the call-state listener on destroy.
 * Jobs that reach the network are checked by polling with waitFor. Boot and destroy are checked
 * synchronously through Robolectric shadows.
 */
package com.zenreria.lehu.net.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.PushAdvertDao;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The jobs LehuInitService runs for its keys, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InitServiceTest extends TestSupport {

	/** 107: SoftVersion offers a newer release, the prompt's "更新" downloads the APK and opens the installer. */
	@Test
	public void updateCheckOffersReleaseAndDownloadsIt() throws Exception {
		// Lowering the installed versionName to 0.9 makes the server's release newer than the
		// installed one, so the prompt appears.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The singleton receiver is given the activity and registered for the update action before
		// the job starts, so the job's broadcast reaches it.
		UpdateVersionReceiver receiver = UpdateVersionReceiver.getInstance();
		receiver.setActivity(a);
		a.registerReceiver(receiver, new IntentFilter("android.intent.action.LH_APP_UPDATE"));
		BgTests.startService(107);
		// Pressing the positive button starts the download; the installer intent is checked only
		// once it has been started.
		press(waitForAlert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(new Check() {
			public boolean done() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be non-empty at the path the intent points to.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	/** 106: GetPush messages land in t_pushadver and the newest one is broadcast as LH_SYSTEM_MSG. */
	@Test
	public void pushedMessagesAreStoredAndNewestBroadcast() throws Exception {
		UserSession.accountName = "13900000201";
		BgTests.startService(106);
		waitFor(new Check() {
			public boolean done() {
				// Both conditions are polled together because the background job stores the
				// messages and sends the broadcast while the poll is running.
				return new PushAdvertDao(app()).queryAll().size() == 2 && systemMessage() != null;
			}
		});
		// The broadcast carries the newest message's title in the extra key.
		assertEquals("充值有礼", systemMessage().getStringExtra("key"));
	}

	/** 103 (12-hour check): the start page is saved for WelcomeActivity and new members are marked. */
	@Test
	public void periodicCheckSavesStartPageAndMarksNewMembers() throws Exception {
		register("13900000301");
		register("13900000302");
		UserSession.accountName = "13900000301";
		contact(7, "王五", "13900000302");
		BgTests.startService(103);
		// File.length() is 0 while the file is missing, so the poll also waits until the start
		// page has been written.
		final File page = new File(app().getFilesDir(), "lehu_my_start_page.jpg");
		waitFor(new Check() {
			public boolean done() {
				return page.length() > 0 && new MemberTable(app()).getContactIds().contains("7");
			}
		});
	}

	/** After a reboot LehuReceiver starts the service with key 104, which sets the 12-hour check. */
	@Test
	public void bootSetsTwelveHourCheck() throws Exception {
		new LehuReceiver().onReceive(app(), new Intent("android.intent.action.BOOT_COMPLETED"));
		// Under Robolectric, starting a service only records the intent, so the receiver's intent
		// is replayed into a built service to run key 104.
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(app().getPackageName(), start.getPackage());
		Robolectric.buildService(LehuInitService.class, start).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// 12 * 3600 * 1000 is 43,200,000 ms.
		assertEquals(12 * 3600 * 1000L, alarm.getIntervalMs());
		// The alarm's PendingIntent must restart the service with key 103, the periodic check.
		assertEquals(103, shadowOf(alarm.operation).getSavedIntent().getIntExtra("key", 0));
	}

	/** Destroying the service releases the call-state listener its contact observer registered. */
	@Test
	public void destroyReleasesCallStateListener() throws Exception {
		Robolectric.buildService(LehuInitService.class).create().destroy();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
		// getListenersForFlags is called through reflection with setAccessible. An empty result
		// for LISTEN_CALL_STATE means the listener was unregistered.
		Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		listeners.setAccessible(true);
		assertFalse(((Iterable<?>) listeners.invoke(tm, PhoneStateListener.LISTEN_CALL_STATE)).iterator().hasNext());
	}

	/**
	 * Returns the first recorded broadcast with the system-message action, or null if none has
	 * been sent yet. The poll relies on that null.
	 */
	private Intent systemMessage() {
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if ("android.intent.action.LH_SYSTEM_MSG".equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}
}
