/*
 * Looks up a caller's location in a local SQLite file, using the first seven digits of a phone
 * number. The database handle is a static shared by all instances. The constructor opens it, or
 * queryAddress opens it lazily once the file exists. The on/off flag is kept both in ConfigDao and
 * in UserSession. refreshInBackground passes this instance to a CallerLocDownloader running on its
 * own thread.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.LogUtils;

public final class CallerLocDatabase {
	public static SQLiteDatabase database;
	private static File databaseFile = new File(StoragePaths.callerLocDbPath);
	public static boolean downloading = false;
	
	public CallerLocDatabase(){
		try {
			// Opens only a file that already exists, so a missing file leaves database null until
			// a later query finds the file.
			if (databaseFile != null && databaseFile.exists()){
				database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setQueryEnabled(final Context context, boolean enabled){
		try {
			ConfigDao configDao = new ConfigDao(context);
			if (enabled) {
				configDao.insertValue("isQueryCallerloc", "1");
				UserSession.isQueryCallerLoc = true;
			} else {
				configDao.deleteKey("isQueryCallerloc");
				UserSession.isQueryCallerLoc = false;
			}
		} catch (Exception e) {
			LogUtils.logError(e.getClass(), e.getMessage());
		}
	}
	
	public final synchronized String queryAddress(final String phone) {
		try {
			if (databaseFile == null || !databaseFile.exists()){
				// A missing file also turns lookups off for the session.
				UserSession.isQueryCallerLoc = false;
				return "";
			}
			if (database == null){
				database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);			
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		String addr = "";
		if (phone != null){
			Cursor cursor = null;
			try{
				// Numbers of exactly seven characters are queried unchanged, and shorter ones give
				// "".
				if (phone.length() < 7){
					return "";
				}
				String sub = phone;
				// For example, "+8613800001111" becomes "13800001111" and then "1380000". If
				// stripping leaves fewer than seven characters, substring throws and the result
				// stays "".
				if (phone.length() > 7){
					// strip a leading country code, then keep the 7-digit prefix
					sub = phone.replaceFirst("^\\+?86", "").substring(0,7);
				}
				// If the open failed, database is still null, so this throws, is caught, and "" is
				// returned.
				cursor = database.rawQuery(
						"select addr from tbl_telephone t,cities c where c.type=t.telAddress and t.telphone = ?",
						new String[] { sub });
				if (cursor != null && cursor.moveToNext()) {
					addr = cursor.getString(0);
				}				
			}catch(Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor != null){
					cursor.close();
				}
			}
		}
		return addr;
	}

	public final void refreshInBackground(final Context context) {
		Thread thread = new Thread(new CallerLocDownloader(this, context));
		thread.start();
	}

}
