package com.zenreria.lehu.ui.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.DatabaseManager;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the recharge-area tests: a registered, logged-in user and the main screen. */
final class RechargeTests {
	interface Check {
		boolean done();
	}

	private static int next = (int) (System.nanoTime() % 9000);

	private RechargeTests() {
	}

	/** Registers a fresh phone on the stand-in server and logs it in on the app; returns the phone. */
	static String login() throws Exception {
		String phone = "1367" + String.format("%07d", ++next * 7 + 1000);
		server("AutoReg&Phone=" + phone + "&Sim=4600" + phone);
		// static state of an earlier test's application
		Field f = DatabaseManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DatabaseManager.readableDatabase = null;
		DatabaseManager.writableDatabase = null;
		UserSession.accountName = "";
		StoragePaths.sessionKey = null;
		RechargeActivity.rechargeRecords.clear();
		new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).insertUser(phone, "4600" + phone, "198708");
		// on Wi-Fi (Robolectric's default mobile network has no APN name)
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return phone;
	}

	/** The main screen (MainActivity) with its frames. */
	static ActivityController<MainActivity> main() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Runs one API action on the stand-in server directly, returns the JSON text. */
	static String server(String query) throws Exception {
		InputStream in = new URL(TestServer.start() + "/m2/?r=Android/" + query).openStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toString("UTF-8");
	}

	/** A string field of the stand-in's account record of phone (NewAccountInfo: Balance, Minute). */
	static String account(String phone, String field) throws Exception {
		Matcher m = Pattern.compile("\"" + field + "\":\"([^\"]*)\"").matcher(server("NewAccountInfo&Phone=" + phone));
		return m.find() ? m.group(1) : null;
	}

	/** Idles the main looper until the check passes (background threads and AsyncTasks), 30 s at most. */
	static void waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Opens the activity of cls that the screen started last, as the system would. */
	static <T extends Activity> T started(Activity from, Class<T> cls) {
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				return Robolectric.buildActivity(cls, i).setup().get();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	/** Message of the newest alert shown (progress dialogs aside), "" when none. */
	static String lastAlert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return !(d instanceof AlertDialog) || d instanceof ProgressDialog || !d.isShowing() ? ""
				: String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}
}
