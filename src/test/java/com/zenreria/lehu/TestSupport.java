/*
 * Base class for the Robolectric tests. Before each class it starts the local server; before each
 * test it clears the app's static state and installs a fresh in-memory call log and contacts
 * provider; after each test it closes the main screen and those providers. In between, tests
 * create accounts on the server and on the device, insert contacts and calls, run the main looper
 * until a condition holds, and inspect or press dialogs and started activities.
 */
package com.zenreria.lehu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.DatabaseManager;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.ListLoaderThread;
import com.zenreria.lehu.net.background.RegisterState;
import com.zenreria.lehu.ui.MainActivity;
import com.zenreria.lehu.ui.recharge.RechargeActivity;
import com.zenreria.lehu.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the tests share: the stand-in server, a fresh phone before each test (the app keeps its database,
 * account and paths in statics that outlive Robolectric's per-test application), accounts, waiting, dialogs.
 */
public abstract class TestSupport {
	/** The password the stand-in gives a one-key registration (AutoReg). */
	public static final String PASSWORD = "198708";
	/**
	 * Set by main() and cleared by closeMain(), so only the screen opened last is torn down.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * JUnit makes a new instance per test, so this holds just the two providers of the current
	 * test.
	 */
	private final List<ContentProvider> providers = new ArrayList<ContentProvider>();

	/**
	 * Condition polled by waitFor; an exception it throws ends the wait and propagates.
	 */
	public interface Check {
		boolean done() throws Exception;
	}

	@BeforeClass
	public static void startServer() {
		// Repeated calls return the running server's URL, so every test class can call this.
		TestServer.start();
		// as on a phone: setting the same selection again (the app's item listeners do) calls no listener
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Empty app data and session, a Wi-Fi network (Robolectric's mobile one has no APN), the SD card, call log and contacts. */
	@Before
	public void resetPhone() throws Exception {
		// DatabaseManager's private static singleton is cleared by reflection, so no manager built
		// on an earlier test's application is reused.
		Field f = DatabaseManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		DatabaseManager.readableDatabase = null;
		DatabaseManager.writableDatabase = null;
		// Session and list statics are reset by hand because they keep their values across tests
		// in the same class loader.
		UserSession.accountName = "";
		UserSession.minutes = "";
		UserSession.balance = "";
		UserSession.deviceId = "";
		UserSession.uploadLogPermitted = false;
		RegisterState.isRegistering = false;
		StoragePaths.wallpaper = null;
		StoragePaths.shippingAddress = null;
		RechargeActivity.rechargeRecords.clear();
		ListLoaderThread.items.clear();
		// the SD card the app's static paths were first built on
		String zip = StoragePaths.callerLocZipPath;
		// Cutting the known tail dbDir + "/lehu_callerloc.zip" off callerLocZipPath leaves the
		// directory the static paths start from; that directory is then created and made the
		// external storage root.
		File sd = new File(zip.substring(0, zip.length() - (StoragePaths.dbDir + "/lehu_callerloc.zip").length()));
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Both authorities are served by new DeviceProvider instances, each with its own empty
		// in-memory database.
		providers.add(Robolectric.setupContentProvider(DeviceProvider.class, "call_log"));
		providers.add(Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts"));
	}

	@After
	public void closeAll() {
		// The main screen is torn down before its providers are shut down.
		closeMain();
		for (ContentProvider p : providers) {
			p.shutdown();
		}
	}

	/** Closes the main screen opened by main(). */
	protected void closeMain() {
		if (main != null) {
			// Walks the activity through pause, stop and destroy, the order the system uses.
			main.pause().stop().destroy();
			main = null;
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The main screen with its frames; closed after the test. */
	protected MainActivity main() {
		// setup() runs create, start, post-create, resume and visible, so the frames exist when
		// this returns.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		return main.get();
	}

	/** Gives the phone a ready SIM with this IMSI and line-1 number (null = none). */
	public static void setSim(String imsi, String line1) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setLine1Number(line1);
	}

	/** Text of a page of the stand-in ("outbox?Phone=..."). */
	public static String get(String path) throws Exception {
		InputStream in = new URL(TestServer.start() + "/" + path).openStream();
		// The "\\A" delimiter makes the whole body one token; an empty body gives "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		in.close();
		return text;
	}

	/** Runs one API action on the stand-in directly ("AutoReg&Phone=..."), returns the JSON text. */
	public static String api(String query) throws Exception {
		// e.g. api("AutoReg&Phone=1") fetches <server>/m2/?r=Android/AutoReg&Phone=1.
		return get("m2/?r=Android/" + query);
	}

	/** A string field of the stand-in's account record of phone (NewAccountInfo: Balance, Minute). */
	public static String account(String phone, String field) throws Exception {
		// Only a quoted string value matches, and only its first occurrence; e.g. "Minute":"30"
		// gives 30, while an unquoted number gives null.
		Matcher m = Pattern.compile("\"" + field + "\":\"([^\"]*)\"").matcher(api("NewAccountInfo&Phone=" + phone));
		return m.find() ? m.group(1) : null;
	}

	/** An account on the stand-in, as another phone's one-key registration makes it (IMSI 4600+phone). */
	public static void register(String phone) throws Exception {
		// The IMSI is "4600" followed by the phone, the same one signIn puts on the device SIM.
		api("AutoReg&Phone=" + phone + "&Sim=4600" + phone);
	}

	/** Signs phone in on the device: its t_user row, the session and its SIM. */
	public static void signIn(String phone) {
		// The password is stored as the MD5 of PASSWORD, and the IMSI matches the one register
		// sent, so device and server describe the same account.
		new UserDao(app()).insertUser(phone, "4600" + phone, StringUtils.md5(PASSWORD));
		UserSession.accountName = phone;
		setSim("4600" + phone, null);
	}

	/** Registers phone on the stand-in and signs it in on the device; returns it. */
	public static String login(String phone) throws Exception {
		// register runs first so the server account exists before the device claims it.
		register(phone);
		signIn(phone);
		return phone;
	}

	/** Idles the main looper until the check passes (background threads and AsyncTasks), 30 s at most. */
	public static void waitFor(Check check) throws Exception {
		// Each of the 600 rounds idles, checks, then sleeps 50 ms. A check that is already true
		// returns without sleeping, and time spent idling adds to the 30 s bound.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The newest dialog if it is a showing alert (progress dialogs aside), else null. */
	public static AlertDialog alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, hence the separate test; a dismissed alert also
		// counts as none.
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Message of the alert shown, "" when none. */
	public static String lastAlert() {
		return alert() == null ? "" : String.valueOf(shadowOf(alert()).getMessage());
	}

	public static AlertDialog waitForAlert() throws Exception {
		waitFor(new Check() {
			public boolean done() {
				return alert() != null;
			}
		});
		return alert();
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	public static void press(AlertDialog dialog, int which) {
		// getButton(which) takes a DialogInterface.BUTTON_* constant, e.g. BUTTON_POSITIVE for the
		// confirm button.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Class name of the next activity the app started, null when none. */
	public static String nextStarted() {
		// Each call takes one intent off the application's queue of started activities.
		Intent i = shadowOf(app()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Opens the activity of cls the app started last, as the system would. */
	public static <T extends Activity> T started(Class<T> cls) {
		// Intents are taken off the queue in the order getNextStartedActivity returns them, and
		// those for other classes are thrown away.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				// The activity is built with the started intent, so it sees the same extras the
				// app put in.
				return Robolectric.buildActivity(cls, i).setup().get();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	/** A contact of the address book with these mobile numbers (raw contact id + 100). */
	public static void contact(int id, String name, String... numbers) {
		// Each number becomes its own data row with the same contact_id, so getContactPhones finds
		// all of them by contact id.
		for (String n : numbers) {
			ContentValues v = new ContentValues();
			v.put("contact_id", id);
			v.put("raw_contact_id", id + 100);
			v.put("display_name", name);
			v.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			// data1, data2, contact_id and display_name are the columns that Phone.NUMBER,
			// Phone.TYPE, Phone.CONTACT_ID and Phone.DISPLAY_NAME name, so app queries using those
			// constants work on this table.
			v.put("data1", n);
			v.put("data2", Phone.TYPE_MOBILE);
			app().getContentResolver().insert(Phone.CONTENT_URI, v);
		}
	}

	/** A record of the phone's call log. */
	public static void call(String number, String name, int type, long date, long seconds) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, seconds);
		// CallLog.Calls.CONTENT_URI has authority call_log, so the row goes into the calls table,
		// and the insert notifies observers of the call log.
		app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	public static int count(Uri uri, String selection, String... args) {
		// selection and args go straight to SQLite, e.g. count(CallLog.Calls.CONTENT_URI,
		// "number=?", "123") counts that number's calls.
		Cursor c = app().getContentResolver().query(uri, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The phone's call log ("call_log") and contacts ("com.android.contacts", phone rows only) in SQLite. */
	public static class DeviceProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path makes SQLiteDatabase.create return an in-memory database, so each
			// provider starts with empty tables.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER,"
					+ " date INTEGER, duration INTEGER, new INTEGER)");
			db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, raw_contact_id INTEGER,"
					+ " display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER)");
			return true;
		}

		private String table(Uri uri) {
			// The call_log authority maps to calls, and any contacts path starting with /data,
			// such as /data/phones of Phone.CONTENT_URI, maps to data; anything else gives null.
			return "call_log".equals(uri.getAuthority()) ? "calls" : uri.getPath().startsWith("/data") ? "data" : null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Projection, selection, arguments and sort go to SQLite unchanged, with no grouping.
			return table(uri) == null ? null : db.query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (values.get("contact_id") == null && values.get("raw_contact_id") != null) {
				// a number added to a raw contact belongs to its contact, as in the real provider
				Cursor c = db.rawQuery("SELECT contact_id, display_name FROM data WHERE raw_contact_id=?",
						new String[] { values.getAsString("raw_contact_id") });
				// contact_id and display_name are copied from the first row of that raw contact;
				// without one, the row is stored with no contact_id and a contact_id query will
				// not find it.
				if (c.moveToFirst()) {
					values.put("contact_id", c.getLong(0));
					values.put("display_name", c.getString(1));
				}
				c.close();
			}
			long id = db.insert(table(uri), null, values);
			// Observers registered for the URI are told of every insert.
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes notify observers as inserts do; the updates below do not.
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

		@Override
		public void shutdown() {
			// Closing the database drops its in-memory data with it.
			db.close();
		}
	}
}
