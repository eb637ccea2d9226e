package com.zenreria.lehu.net.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.DatabaseManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the background tests: the service, the phone's SIM and address book, waiting. */
final class BgTests {
	interface Check {
		boolean done() throws Exception;
	}

	private BgTests() {
	}

	/** Starts LehuInitService the way the app does (its action, this package) with a key. */
	static LehuInitService startService(int key) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(LehuInitService.ACTION_INIT).setPackage(app.getPackageName()).putExtra("key", key);
		return Robolectric.buildService(LehuInitService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * A fresh phone for each test: the app keeps its database handles, the account and its paths in
	 * statics, which outlive Robolectric's per-test files; and a connected WIFI network (Robolectric's default
	 * mobile network has no APN name).
	 */
	static void reset() throws Exception {
		Field f = DatabaseManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DatabaseManager.readableDatabase = null;
		DatabaseManager.writableDatabase = null;
		UserSession.accountName = null;
		// the SD card the app's static paths (StoragePaths) were first built on
		String zip = StoragePaths.callerLocZipPath;
		File sd = new File(zip.substring(0, zip.length() - (StoragePaths.dbDir + "/lehu_callerloc.zip").length()));
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void setSim(String imsi, String line1) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setLine1Number(line1);
	}

	/** An account on the stand-in server (one-key registration as another phone would do it). */
	static void register(String phone) throws Exception {
		InputStream in = new URL(TestServer.start() + "/m2/?r=Android/AutoReg&Sim=4600" + phone + "&Phone=" + phone).openStream();
		while (in.read() != -1) {
		}
		in.close();
	}

	/** Idles the main looper until the check passes (background threads, AsyncTasks), at most seconds. */
	static void waitFor(int seconds, Check check) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The phone's address book: rows of contact_id, display_name, data1 (number), raw_contact_id. */
	public static final class Contacts extends ContentProvider {
		static final List<String[]> ROWS = new ArrayList<String[]>();
		private static final String[] COLUMNS = { "contact_id", "display_name", "data1", "raw_contact_id" };

		static void install(String[]... rows) {
			ROWS.clear();
			for (String[] row : rows) {
				ROWS.add(row);
			}
			Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : ROWS) {
				// the one selection the app uses: "<column>=?"
				if (selection != null && !row[col(selection.substring(0, selection.indexOf('=')).trim())].equals(args[0])) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row[col(projection[i])];
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		private static int col(String name) {
			for (int i = 0; i < COLUMNS.length; i++) {
				if (COLUMNS[i].equals(name)) {
					return i;
				}
			}
			throw new IllegalArgumentException(name);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
