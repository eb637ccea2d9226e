package com.zenreria.lehu.ui.call;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.ListLoaderThread;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Shared steps of the ui.call tests: the phone's call log and address book (a small SQLite provider
 * standing in for the system's), the account, the stand-in server and waiting for work.
 */
final class CallTests {
	interface Check {
		boolean done() throws Exception;
	}

	/** The device's call log ("call_log") and contacts ("com.android.contacts", phone rows only). */
	public static class DeviceProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER,"
					+ " date INTEGER, duration INTEGER, new INTEGER)");
			db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, raw_contact_id INTEGER,"
					+ " display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER)");
			return true;
		}

		private String table(Uri uri) {
			String path = uri.getPath();
			return "call_log".equals(uri.getAuthority()) ? "calls" : path.startsWith("/data") ? "data" : null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return table(uri) == null ? null : db.query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (values.get("contact_id") == null && values.get("raw_contact_id") != null) {
				// a number added to a raw contact belongs to its contact, as in the real provider
				Cursor c = db.rawQuery("SELECT contact_id, display_name FROM data WHERE raw_contact_id=?",
						new String[] { values.getAsString("raw_contact_id") });
				if (c.moveToFirst()) {
					values.put("contact_id", c.getLong(0));
					values.put("display_name", c.getString(1));
				}
				c.close();
			}
			long id = db.insert(table(uri), null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int n = db.delete(table(uri), selection, args);
			getContext().getContentResolver().notifyChange(uri, null);
			return n;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private CallTests() {
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Fresh, empty call log and address book; the contact cache is dropped. */
	static void device() {
		Robolectric.setupContentProvider(DeviceProvider.class, "call_log");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		ListLoaderThread.items.clear();
	}

	static void contact(int id, String name, String... numbers) {
		for (String n : numbers) {
			ContentValues v = new ContentValues();
			v.put("contact_id", id);
			v.put("raw_contact_id", id + 100);
			v.put("display_name", name);
			v.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			v.put("data1", n);
			v.put("data2", Phone.TYPE_MOBILE);
			app().getContentResolver().insert(Phone.CONTENT_URI, v);
		}
	}

	static void call(String number, String name, int type, long date, long seconds) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, seconds);
		app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	static int count(Uri uri, String selection, String... args) {
		Cursor c = app().getContentResolver().query(uri, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Signs the phone in on the device (t_user, SIM, Wi-Fi), optionally registering it on the stand-in
	 * server first.
	 */
	static void login(String phone, boolean registered) throws Exception {
		if (registered) {
			server("AutoReg&Phone=" + phone + "&Sim=460001234567" + phone.substring(8));
		}
		UserDao users = new UserDao(app(), (byte) 0);
		users.execSql("DELETE FROM t_user", new Object[0]);
		users.insertUser(phone, "460001234567" + phone.substring(8), "");
		UserSession.accountName = phone;
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("460001234567" + phone.substring(8));
		shadowOf(tm).setSimSerialNumber("8986001234567" + phone.substring(8));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static String server(String query) throws Exception {
		InputStream in = new URL(TestServer.start() + "/m2/?r=Android/" + query).openStream();
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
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
}
