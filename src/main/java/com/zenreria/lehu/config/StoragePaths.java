package com.zenreria.lehu.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;

/**
 * Device values, storage paths and values shared across screens.
 */
public final class StoragePaths {

	public static final int sdkLevel = Build.VERSION.SDK_INT;

	public static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
	public static final Uri phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

	/** Directory of the caller-location database, below the SD card root. */
	public static final String dbDir = "/lehu/db";
	public static String callerLocZipPath = Environment.getExternalStorageDirectory() + dbDir + "/lehu_callerloc.zip";
	public static String callerLocDbPath = Environment.getExternalStorageDirectory() + dbDir + "/lehu_callerloc.db";

	/** Picture directory (ends with '/'). */
	public static String sysPicDir = Environment.getExternalStorageDirectory() + "/lehu/pic/";

	/** The wallpaper loaded for the home screen. */
	public static Bitmap wallpaper;

	/** Y offset of the custom toast. */
	public static int toastYOffset = 0;

	/** The shipping address (JSON) entered for a package that needs one. */
	public static String shippingAddress;

	/** Call-log type the app writes for its own calls (not one of the system types). */
	public static final int appCallLogType = 10;

	/** Invitation SMS text used when the server gave none. */
	public static String promoNotice = "我在用乐呼打电话，省钱又方便，你也来试试吧！";
}
