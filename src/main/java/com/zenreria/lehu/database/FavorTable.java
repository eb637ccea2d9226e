/*
 * Stores saved AdItem entries in t_favors, keyed by a unique integer id, and reads them back as
 * AdItem objects. Each reader builds a SELECT * query, runs it through the inherited rawQuery,
 * maps columns 0 to 3 onto id, title, content and picUrl, and closes the cursor in finally. Failed
 * reads are caught, so callers get null or an empty list rather than an exception.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.lehu.bean.AdItem;

import java.util.ArrayList;

/**
 * 广告数据持久化
 */
public final class FavorTable extends BaseDao {
    public FavorTable(Context context) {
        super(context);
    }

    /**
     * 表名
     */
    private static final String TABLE_NAME = "t_favors";

    /**
     * This column order fixes the indexes the readers use with SELECT *: id is 0, title 1, content
     * 2 and picurl 3. Inserting or reordering columns here shifts every one of those reads.
     */
    public static String getCreateTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_NAME).append('(');
        sb.append("id").append(" INT UNIQUE NOT NULL,");
        sb.append("title").append(" TEXT,");
        sb.append("content").append(" TEXT,");
        sb.append("picurl").append(" TEXT);");
        return sb.toString();
    }

    /**
     * 根据ID查找广告信息
     */
    public final AdItem findFavorById(String id) {
        AdItem adItem = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append(TABLE_NAME);
            sql.append(" where ").append("id");
            sql.append(" = ?");
            cursor = rawQuery(sql.toString(), new String[]{id});
            if (cursor != null && cursor.moveToNext()) {
                adItem = new AdItem();
                adItem.setId(cursor.getInt(0));
                adItem.setTitle(cursor.getString(1));
                adItem.setContent(cursor.getString(2));
                adItem.setPicUrl(cursor.getString(3));
            }
        } catch (Exception ex) {
            // noop
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    // noop
                }
            }
        }
        return adItem;
    }

    /**
     * 获取所有收藏，按ID倒序
     *
     * @return 收藏列表
     */
    public final ArrayList findAllFavors() {
        // The list starts empty and is returned even when the query fails, so callers never get
        // null. Entries are AdItem objects ordered from the highest id down; for example, stored
        // ids 3, 1 and 2 come back as 3, 2, 1.
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append(TABLE_NAME);
            sql.append(" ORDER BY ").append("id");
            sql.append(" DESC");
            cursor = rawQuery(sql.toString(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AdItem favor = new AdItem();
                    favor.setId(cursor.getInt(0));
                    favor.setTitle(cursor.getString(1));
                    favor.setContent(cursor.getString(2));
                    favor.setPicUrl(cursor.getString(3));
                    list.add(favor);
                }
            }
        } catch (Exception ex) {
            // noop
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    // noop
                }
            }
        }
        return list;
    }

    /**
     * 提取最近的一条广告
     */
    public final AdItem findLatestFavor() {
        // Rows with id 0 or below are excluded, and ORDER BY id DESC with LIMIT 1 picks the single
        // highest remaining id. With ids -1, 4 and 9 it returns 9; with only -1 or 0 stored it
        // returns null.
        AdItem adItem = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append(" FROM ").append(TABLE_NAME);
            sql.append(" where ").append("id");
            sql.append(" > ").append("0");
            sql.append(" ORDER BY ").append("id");
            sql.append(" DESC LIMIT 1");
            cursor = rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToNext()) {
                adItem = new AdItem();
                adItem.setId(cursor.getInt(0));
                adItem.setTitle(cursor.getString(1));
                adItem.setContent(cursor.getString(2));
                adItem.setPicUrl(cursor.getString(3));
            }
        } catch (Exception ex) {
            // noop
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    // noop
                }
            }
        }
        return adItem;
    }
}
