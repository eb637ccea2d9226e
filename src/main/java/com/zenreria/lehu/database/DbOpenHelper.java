/*
 * Opens the "lehu" SQLite database at schema version 12, building tables through
 * DatabaseManager.createTables; an upgrade from any older version runs dropTables then
 * createTables.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {

	public DbOpenHelper(Context mContext) {
		super(mContext, "lehu", null, 12);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		DatabaseManager.createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseManager.dropTables(db);
		DatabaseManager.createTables(db);
	}

}
