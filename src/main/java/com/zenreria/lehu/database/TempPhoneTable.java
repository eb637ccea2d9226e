/*
 * Holds temporary phone entries in t_tempphonenumber, each tying an addrId and a name to a phone
 * number, with a status flag. deleteByPhoneNumber removes an entry by its number, and
 * getPendingRecords reads back the entries whose status is 0 as TempContact objects.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.lehu.bean.TempContact;

import java.util.ArrayList;

/**
 * 临时电话信息数据持久化
 */
public final class TempPhoneTable extends BaseDao {
    public TempPhoneTable(Context context) {
        super(context);
    }

    /**
     * 表名
     */
    private static final String TABLE_NAME = "t_tempphonenumber";

    private static final String PHONE_NUMBER = "phoneNumber";

    private static final String ADDR_ID = "addrId";

    /**
     * phoneNumber is UNIQUE NOT NULL, so the table holds at most one row per number and
     * deleteByPhoneNumber removes at most one row.
     */
    public static String getCreateTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(');
        sb.append(ADDR_ID).append(" TEXT NOT NULL,");
        sb.append(PHONE_NUMBER).append(" TEXT UNIQUE NOT NULL,");
        sb.append("name").append(" TEXT NOT NULL,");
        sb.append("status").append(" INTEGER);");
        return sb.toString();
    }

    /**
     * 删除phoneNumber
     *
     * @param phoneNumber 手机号码
     */
    public void deleteByPhoneNumber(String phoneNumber) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ").append(TABLE_NAME);
        sql.append(" where ").append(PHONE_NUMBER);
        sql.append("=?");
        Object[] bindArgs = new Object[]{phoneNumber};
        execSql(sql.toString(), bindArgs);
    }

    /**
     * 获取状态为0的临时号码数据
     *
     * @return 临时号码列表
     */
    public final ArrayList<TempContact> getPendingRecords() {
        // Returns null if rawQuery returns null or throws before the list exists; otherwise the
        // list is pre-sized to the cursor's row count.
        ArrayList<TempContact> list = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ");
            sql.append(" from ").append(TABLE_NAME);
            sql.append(" WHERE ").append("status");
            // Rows whose status is NULL do not satisfy =0, so they are left out along with rows
            // that have a non-zero status.
            sql.append("=0");
            cursor = rawQuery(sql.toString(), null);
            if (cursor != null) {
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    TempContact contact = new TempContact();
                    // Indexes 0 to 2 follow the create order addrId, phoneNumber, name; status, at
                    // index 3, is not copied.
                    contact.addrId = cursor.getString(0);
                    contact.phoneNumber = cursor.getString(1);
                    contact.name = cursor.getString(2);
                    list.add(contact);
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
}
