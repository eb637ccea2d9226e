/*
 * Reads t_supper_free rows into SupperFreeBean objects, ordering by id descending: queryLatest
 * returns the highest-id row, queryLatestId just its id as text, and queryAll every row.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.lehu.bean.SupperFreeBean;

import java.util.ArrayList;
import java.util.List;

public final class SupperFreeDao extends BaseDao {
	public SupperFreeDao(Context context) {
		super(context);
		createTableSql();
	}

	public static String createTableSql() {
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ").append("t_supper_free");
		buf.append('(');
		buf.append("id").append(" INTEGER NOT NULL,");
		buf.append("suid").append(" INTEGER  NOT NULL,");
		buf.append("title").append(" TEXT NOT NULL,");
		buf.append("content").append(" TEXT NOT NULL,");
		buf.append("picurl").append(" TEXT");
		buf.append(");");

		return buf.toString();
	}

	public final SupperFreeBean queryLatest() {
		SupperFreeBean supperFreeBean = null;

		Cursor cr = null;
		try {
			String[] args = null;

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * ");
			sb.append(" FROM ").append("t_supper_free");
			sb.append(" ORDER BY ").append("id");
			// LIMIT 1 after DESC keeps only the row with the largest id; id is not unique, so with
			// ties the row returned is not fixed by the query.
			sb.append(" DESC LIMIT 1");

			cr = super.rawQuery(sb.toString(), args);

			// On an empty table no bean is made and null is returned; if a setter throws after the
			// bean is created, the partly filled bean is returned.
			if (cr != null && cr.moveToNext()) {
				supperFreeBean = new SupperFreeBean();
				supperFreeBean.setId(Integer.valueOf(cr.getInt(0)));
				supperFreeBean.setSuid(Integer.valueOf(cr.getInt(1)));
				supperFreeBean.setTitle(cr.getString(2));
				supperFreeBean.setContent(cr.getString(3));
				supperFreeBean.setPicurl(cr.getString(4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
				}
			}
		}

		return supperFreeBean;

	}

	public final String queryLatestId() {
		String sid = null;

		Cursor cr = null;
		try {
			String[] args = null;

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT ").append("id");
			sb.append(" FROM ").append("t_supper_free");
			sb.append(" ORDER BY ").append("id");
			sb.append(" DESC LIMIT 1");

			cr = super.rawQuery(sb.toString(), args);
			// moveToFirst and moveToNext are equivalent on a fresh cursor; getString on the
			// INTEGER id gives its text, so id 7 returns "7", and an empty table or an error
			// returns null.
			if (cr != null && cr.moveToFirst()) {
				sid = cr.getString(0);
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

		return sid;
	}

	/**
	 * Every stored row, highest id first (the order queryLatest uses). Errors give the rows read so
	 * far.
	 */
	public final List<SupperFreeBean> queryAll() {
		List<SupperFreeBean> list = new ArrayList<SupperFreeBean>();
		Cursor cr = null;
		try {
			cr = super.rawQuery("SELECT * FROM t_supper_free ORDER BY id DESC", null);
			while (cr != null && cr.moveToNext()) {
				SupperFreeBean bean = new SupperFreeBean();
				bean.setId(Integer.valueOf(cr.getInt(0)));
				bean.setSuid(Integer.valueOf(cr.getInt(1)));
				bean.setTitle(cr.getString(2));
				bean.setContent(cr.getString(3));
				bean.setPicurl(cr.getString(4));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return list;
	}

}
