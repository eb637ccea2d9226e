/*
 * Stores invited phone numbers in t_inviteuser, where each number is unique and gets an
 * autoincrement id; numbers can be deleted one at a time or read back as a list.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class InviteUserDao extends BaseDao {

	public InviteUserDao(Context context) {
		super(context);
		createTableSql();
	}

	public static String createTableSql() {
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE  IF NOT EXISTS ").append("t_inviteuser");
		buf.append('(');
		buf.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		buf.append("phonenumber").append(" TEXT UNIQUE NOT NULL");
		buf.append(");");

		return buf.toString();
	}

	public final void deleteByPhone(String phonenumber) {
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ").append("t_inviteuser");
		sql.append(" WHERE ").append("phonenumber");
		sql.append("=?");

		this.execSql(sql.toString(), new Object[] { phonenumber });
	}

	/**
	 * Returns a raw list of String numbers in no defined order; any error ends the read and
	 * returns the numbers gathered so far, possibly none.
	 */
	public final ArrayList queryPhoneNumbers() {
		ArrayList list = new ArrayList();

		Cursor cr = null;
		try {

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT ").append("phonenumber");
			sb.append(" FROM ").append("t_inviteuser");
			cr = super.rawQuery(sb.toString(), null);
			if (cr != null)
				while (cr.moveToNext()) {
					list.add(cr.getString(0));
				}
		} catch (Exception e) {
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
				}
			}
		}

		return list;
	}
}
