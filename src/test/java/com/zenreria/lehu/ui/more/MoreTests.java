package com.zenreria.lehu.ui.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.DatabaseManager;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the ui.more tests: accounts on the stand-in server, waiting for work, dialogs. */
final class MoreTests {
	interface Check {
		boolean done() throws Exception;
	}

	private MoreTests() {
	}

	/** Text of any page of the stand-in ("m2/?r=Android/BandInfo&Phone=..."). */
	static String get(String path) throws Exception {
		InputStream in = new URL(TestServer.start() + "/" + path).openStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toString("UTF-8");
	}

	static String api(String query) throws Exception {
		return get("m2/?r=Android/" + query);
	}

	/**
	 * Registers the phone on the server, makes it the app's logged-in account (session and t_user row) on
	 * Wi-Fi and returns the password the SMS gave.
	 */
	static String register(String phone) throws Exception {
		api("ActivePasswd&Phone=" + phone + "&SIM=4600" + phone);
		String pw = lastMatch(phone, "密码是(\\d{6})");
		// the database an earlier test's application opened
		Field f = DatabaseManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DatabaseManager.readableDatabase = null;
		DatabaseManager.writableDatabase = null;
		new UserDao(RuntimeEnvironment.getApplication(), (byte) 0).insertUser(phone, "4600" + phone, StringUtils.md5(pw));
		UserSession.accountName = phone;
		// Robolectric's default mobile network has no APN name
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return pw;
	}

	/** Last group found in the SMS texts the server sent to the phone. */
	static String lastMatch(String phone, String regex) throws Exception {
		Matcher m = Pattern.compile(regex).matcher(get("outbox?Phone=" + phone));
		String found = null;
		while (m.find()) {
			found = m.group(1);
		}
		return found;
	}

	/** Idles the main looper until the check passes (background threads and AsyncTasks), 10 s at most. */
	static void waitFor(Check check) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until an alert dialog (not a progress spinner) shows and returns it. */
	static AlertDialog waitForDialog() throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		waitFor(new Check() {
			public boolean done() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
						found[0] = (AlertDialog) d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
