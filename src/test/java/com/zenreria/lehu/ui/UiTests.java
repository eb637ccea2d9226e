package com.zenreria.lehu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.PushAdvertDao;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.RegisterState;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the ui tests: SIM of the test phone, the stand-in server, waiting for work. */
final class UiTests {
	interface Check {
		boolean done();
	}

	private UiTests() {
	}

	/**
	 * A phone on WiFi with empty app data: the app's database and session are process-wide
	 * statics, so they are emptied before each test. Starts the stand-in server.
	 */
	static void reset() {
		TestServer.start();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		new UserDao(app, (byte) 0).clearTable("t_user");
		new ConfigDao(app, (byte) 0).clearTable("t_config");
		new PushAdvertDao(app).clearTable("t_pushadver");
		UserSession.accountName = "";
		UserSession.rechargePassword = "";
		UserSession.serialNumber = "";
		RegisterState.isRegistering = false;
		StoragePaths.bitmap = null;
	}

	/** Gives the Robolectric phone a ready SIM with this IMSI and line-1 number (null = none). */
	static void setSim(String imsi, String line1) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setLine1Number(line1);
	}

	/** Runs one API action on the stand-in server directly ("AutoReg&Phone=..."), returns the JSON text. */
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

	/** Idles the main looper until the check passes (background threads and AsyncTasks), 10 s at most. */
	static void waitFor(Check check) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
