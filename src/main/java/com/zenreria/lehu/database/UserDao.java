/*
 * Keeps user records in t_user, where phoneNumber and IMSI are each unique. insertUser adds a row
 * with only phone number, IMSI and password filled in, updatePassword rewrites the password, and
 * queryUser reads those three fields back into a UserInfo.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.lehu.bean.UserInfo;

public final class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
		createTableSql();
	}

	public static String createTableSql() {
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE  IF NOT EXISTS ").append("t_user");
		buf.append('(');
		buf.append("phoneNumber").append(" TEXT UNIQUE NOT NULL,");
		buf.append("IMSI").append(" TEXT UNIQUE NOT NULL,");
		buf.append("IMEI").append(" TEXT,");
		buf.append("fxid").append(" TEXT,");
		buf.append("ninkname").append(" TEXT,");
		buf.append("password").append(" TEXT,");
		buf.append("sign").append(" TEXT,");
		buf.append("memberPoint").append(" INT,");
		buf.append("balance").append(" TEXT,");
		buf.append("email").append(" TEXT,");
		buf.append("status").append(" INT NOT NULL DEFAULT 1");
		buf.append(");");

		return buf.toString();
	}

	public final void updatePassword(String password) {
		StringBuffer sql = new StringBuffer();
		// The UPDATE has no WHERE clause, so it sets the password on every row in t_user.
		sql.append("UPDATE ").append("t_user");
		sql.append(" SET ");
		sql.append("password").append("=?");
		super.execSql(sql.toString(), new Object[] { password });

	}

	public final void insertUser(String phoneNumber, String imsi, String password) {
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append("t_user");
		sql.append('(');
		sql.append("phoneNumber").append(',');
		sql.append("IMSI").append(',');
		sql.append("IMEI").append(',');
		sql.append("fxid").append(',');
		sql.append("ninkname").append(',');
		sql.append("password").append(',');
		sql.append("sign").append(',');
		sql.append("memberPoint").append(',');
		sql.append("balance").append(',');
		sql.append("status").append(")");
		// Values map by position: IMEI, fxid, ninkname, sign and memberPoint get empty strings,
		// balance gets 0 and status 1, while email is left out and stays NULL; a phone number or
		// IMSI already stored makes the insert fail with a constraint error that reaches the
		// caller.
		sql.append(" values(?,?,?,?,?,?,?,?,?,?)");
		super.execSql(sql.toString(), new Object[] { phoneNumber, imsi, "", "", "", password, "", "", 0, 1, });

	}

	public final UserInfo queryUser() {
		UserInfo user = new UserInfo();
		String[] args = null;
		Cursor cr = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select ").append("phoneNumber");
			sb.append(',').append("IMSI");
			sb.append(',').append("password");
			sb.append(" from ").append("t_user");
			cr = super.rawQuery(sb.toString(), args);
			// Only the first row is read, in no defined order; with no row or an error the
			// returned UserInfo is still non-null but has none of these three fields set here.
			if (cr != null && cr.moveToNext()) {
				user.setPhoneNumber(cr.getString(0));
				user.setImsi(cr.getString(1));
				user.setPassword(cr.getString(2));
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
		return user;
	}

}
