/*
 * Defines the call log table, with an auto-numbered c_id key plus name, number, date and duration
 * text columns, and lets callers empty it through the shared base access class.
 */
package com.zenreria.lehu.database;

import android.content.Context;

/**
 * 存储电话记录
 */
public final class CallLogTable extends BaseDao {
    public CallLogTable(Context context) {
        super(context);
    }

    /**
     * 表名
     */
    private static final String TABLE_NAME = "t_calllog";

    public static String getCreateTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(');
        sb.append("c_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("name").append(" TEXT,");
        sb.append("number").append(" TEXT,");
        sb.append("date").append(" TEXT,");
        sb.append("duration").append(" TEXT);");
        return sb.toString();
    }

    /**
     * Passes this table's name to the inherited clearTable.
     */
    public void dropTable() {
        super.clearTable(TABLE_NAME);
    }
}
