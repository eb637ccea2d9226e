/*
 * Keeps string settings in t_config as key/value rows, with key unique. insertValue replaces a key
 * by deleting it before inserting, getValue returns the stored value or null, and updateValue only
 * changes a key that already has a row.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteMisuseException;

public final class ConfigDao extends BaseDao {

	public ConfigDao(Context context) {
		super(context);
		createTableSql();
	}

	/**
	 * Only builds and returns the CREATE TABLE text; nothing here executes it.
	 */
	public static String createTableSql() {
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE  IF NOT EXISTS ").append("t_config");
		buf.append('(');
		buf.append("key").append(" TEXT UNIQUE NOT NULL,");
		buf.append("value").append(" TEXT ");
		buf.append(");");

		return buf.toString();
	}

	private String queryValue(String key) {
		String value = null;

		Cursor cr = null;
		try {

			StringBuffer sb = new StringBuffer();
			sb.append("select * from ").append("t_config");
			sb.append(" where ").append("key");
			sb.append("=?");
			cr = super.rawQuery(sb.toString(), new String[] { key });
			if (cr != null && cr.moveToNext()) {
				// Column 1 is value because select * returns key then value in declaration order.
				value = cr.getString(1);
			}

		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
				}
			}
		}

		return value;
	}

	public final String getValue(String key) {
		String value = null;

		try {
			value = queryValue(key);
		} catch (SQLiteMisuseException e) {
			try {
				value = queryValue(key);
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}

		return value;

	}

	public final void insertValue(String key, String value) {
		// Deleting first keeps the UNIQUE key constraint from rejecting the insert when the key
		// exists; the two statements run separately, not in one transaction.
		this.deleteKey(key);

		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append("t_config");
		sql.append('(');
		sql.append("key").append(',');
		sql.append("value").append(')');
		sql.append(" values(?,?)");
		super.execSql(sql.toString(), new Object[] { key, value });

	}

	public final void deleteKey(String key) {
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ").append("t_config");
		sql.append(" WHERE ").append("key");
		sql.append("=?");

		super.execSql(sql.toString(), new Object[] { key });
	}

	public final void updateValue(String key, String value) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append("t_config");
		sql.append(" set ").append("value");
		sql.append("=? where ").append("key");
		sql.append("=?");
		super.execSql(sql.toString(), new Object[] { value, key });
	}

}
