/*
 * Runs SQL for the DAO subclasses through the static readableDatabase and writableDatabase handles
 * held by DatabaseManager, so every DAO instance shares them. Each call first refetches its handle
 * when it is null or closed, then retries once if an IllegalStateException's message mentions a
 * closed or unopened database.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

public class BaseDao {

	private DatabaseManager dbManager = null;

	public BaseDao(Context context) {
		this.dbManager = DatabaseManager.getInstance(context);
	}

	public final Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cr = null;

		if (DatabaseManager.readableDatabase == null || !DatabaseManager.readableDatabase.isOpen()) {
			DatabaseManager.readableDatabase = null;
			DatabaseManager.readableDatabase = this.dbManager.getDatabase(true);
		}

		try {
			cr = DatabaseManager.readableDatabase.rawQuery(sql, selectionArgs);

		} catch (IllegalStateException e) {
			// the database was closed meanwhile: reopen it once and retry
			String msg = e.getMessage();
			// When the message lacks "close" the exception is dropped and null is returned, which
			// is why callers check the cursor for null; a failure on the retry reaches the caller.
			if (msg != null && msg.indexOf("close") != -1) {
				DatabaseManager.readableDatabase = null;
				DatabaseManager.readableDatabase = this.dbManager.getDatabase(true);
				cr = DatabaseManager.readableDatabase.rawQuery(sql, selectionArgs);
			}
		}
		return cr;
	}

	/**
	 * Exceptions other than IllegalStateException, such as constraint failures, reach the caller.
	 * A closed database ("already-closed" or "not open") is reopened and the statement run once
	 * more; any other IllegalStateException is dropped silently.
	 */
	public final synchronized void execSql(String sql, Object[] args) {
		// The lock is this DAO object, so calls through different DAO instances are not serialised
		// against each other although they share the static handle.
		if (DatabaseManager.writableDatabase == null || !DatabaseManager.writableDatabase.isOpen()) {
			DatabaseManager.writableDatabase = null;
			DatabaseManager.writableDatabase = this.dbManager.getDatabase(true);
		}

		try {
			DatabaseManager.writableDatabase.execSQL(sql, args);
		} catch (IllegalStateException e) {
			String msg = e.getMessage();
			if (msg != null) {
				if (msg.indexOf("not open") != -1 || msg.indexOf("close") != -1) {
					DatabaseManager.writableDatabase = this.dbManager.getDatabase(true);
					DatabaseManager.writableDatabase.execSQL(sql, args);
				}
			}
		}
	}

	/**
	 * Behaves as execSql but for SQL text with no bind arguments, which clearTable relies on.
	 */
	public final synchronized void execSqlNoArgs(String sql) {
		if (DatabaseManager.writableDatabase == null || !DatabaseManager.writableDatabase.isOpen()) {
			DatabaseManager.writableDatabase = null;
			DatabaseManager.writableDatabase = this.dbManager.getDatabase(true);
		}

		try {
			DatabaseManager.writableDatabase.execSQL(sql);
		} catch (IllegalStateException e) {
			String msg = e.getMessage();
			if (msg != null) {
				if (msg.indexOf("not open") != -1 || msg.indexOf("close") != -1) {
					DatabaseManager.writableDatabase = this.dbManager.getDatabase(true);
					DatabaseManager.writableDatabase.execSQL(sql);
				}
			}
		}
	}

	/**
	 * The table name is joined into the SQL rather than bound, since table names cannot be bind
	 * parameters; clearTable("t_config") runs "delete from t_config".
	 */
	public final void clearTable(String tableName) {
		this.execSqlNoArgs("delete from ".concat(tableName));
	}

}
