/*
 * Stores pushed advert messages in t_pushadver and reads them back as MessageItem objects, highest
 * id first. insertAdvert writes one row per call, and queryAll maps every row by column position.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.lehu.bean.MessageItem;

import java.util.ArrayList;

public final class PushAdvertDao extends BaseDao {

	public PushAdvertDao(Context context) {
		super(context);
		createTableSql();
	}

	public static String createTableSql() {
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE  IF NOT EXISTS ").append("t_pushadver");
		buf.append('(');
		// id has no UNIQUE constraint, so inserting the same id twice stores two rows and queryAll
		// returns both.
		buf.append("id").append(" INT NOT NULL,");
		buf.append("title").append(" TEXT NOT NULL,");
		buf.append("content").append(" TEXT,");
		buf.append("deadline").append(" TEXT,");
		buf.append("issue").append(" TEXT,");
		buf.append("type").append(" INT,");
		buf.append("flag").append(" INT");
		buf.append(");");

		return buf.toString();
	}

	public final void insertAdvert(String id, String title, String content, String deadline, String issue, Integer itype, int flag) {
		if (itype == null) {
			itype = 1;
		}
		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO ").append("t_pushadver");
		sql.append('(');
		sql.append("id").append(',');
		sql.append("title").append(',');
		sql.append("content").append(',');
		sql.append("deadline").append(',');
		sql.append("issue").append(',');
		sql.append("type").append(',');
		sql.append("flag").append(')');
		sql.append(" values(?,?,?,?,?,?,?)");
		// id is passed as a String; the INT affinity of the id column makes SQLite store numeric
		// text such as "42" as the integer 42, so ORDER BY id sorts numerically.
		super.execSql(sql.toString(), new Object[] { id, title, content, deadline, issue, itype, flag });

	}

	public final ArrayList queryAll() {

		ArrayList list = new ArrayList();
		Cursor cr = null;

		try {
			String[] args = null;

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * ");
			sb.append(" FROM ").append("t_pushadver");
			sb.append(" ORDER BY ").append("id");
			sb.append(" DESC");

			cr = super.rawQuery(sb.toString(), args);
			if (cr != null)
				while (cr.moveToNext()) {
					MessageItem message = new MessageItem();
					// Column indexes follow the declaration order in createTableSql: id, title,
					// content, deadline, issue, type, flag; adding or reordering columns there
					// shifts them.
					message.setId(cr.getString(0));
					message.setTitle(cr.getString(1));
					message.setContent(cr.getString(2));
					message.setDeadline(cr.getString(3));
					message.setIssue(cr.getString(4));
					message.setType(Integer.valueOf(cr.getInt(5)));
					message.setFlag(cr.getInt(6));
					list.add(message);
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
