/*
 * Tracks members in t_members as rows that link a contactId to a phoneNumber, with a totalCalls
 * counter and a status flag. insertMember adds a row with totalCalls set to 0 and the given
 * status. updateStatusByPhoneNumber later sets status to 1 for a number, and the two list readers
 * return only rows whose status is 1. The count methods run SELECT COUNT(*) and yield 0 when
 * nothing matches or the query fails. Writes go through the inherited execSql with bound
 * arguments, and reads go through rawQuery with the cursor closed in finally.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * 成员数据持久化
 */
public final class MemberTable extends BaseDao {
    public MemberTable(Context context) {
        super(context);
    }

    /**
     * 表名
     */
    private static final String TABLE_NAME = "t_members";

    private static final String CONTACT_ID = "contactId";

    private static final String TOTAL_CALLS = "totalCalls";

    private static final String STATUS = "status";

    /**
     * memId is the only key. contactId and phoneNumber carry no uniqueness, so one contact can own
     * several rows and the same number can appear more than once.
     */
    public static String getCreateTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(');
        sb.append("memId").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(CONTACT_ID).append(" TEXT NOT NULL,");
        sb.append("phoneNumber").append(" TEXT,");
        sb.append(TOTAL_CALLS).append(" INTEGER,");
        sb.append(STATUS).append(" INTEGER);");
        return sb.toString();
    }

    /**
     * 根据phoneNumber统计记录数
     *
     * @param phoneNumber 手机号码
     */
    public int countByPhoneNumber(String phoneNumber) {
        // Counts every row with this number, whatever its status or contact, so a number stored
        // under two contacts gives 2.
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select COUNT(*) ");
            sql.append(" from ").append(TABLE_NAME);
            sql.append(" WHERE ").append("phoneNumber");
            sql.append("=?");
            cursor = rawQuery(sql.toString(), new String[]{phoneNumber});
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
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
        return count;
    }

    /**
     * 根据phoneNumber和contactId统计成员记录数
     *
     * @param phoneNumber 手机号码
     */
    public int countByPhoneNumberAndContactId(String phoneNumber, String contactId) {
        // Both values must match on the same row, which narrows countByPhoneNumber to a single
        // contact.
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select COUNT(*) ");
            sql.append(" from ").append(TABLE_NAME);
            sql.append(" WHERE ").append("phoneNumber");
            sql.append("=? and ");
            sql.append(CONTACT_ID).append("=?");
            cursor = rawQuery(sql.toString(), new String[]{phoneNumber, contactId});
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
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
        return count;
    }

    /**
     * 插入成员
     *
     * @param contactId   联系人ID
     * @param phoneNumber 手机号码
     * @param status      状态
     */
    public void insertMember(String contactId, String phoneNumber, int status) {
        // totalCalls is written as the literal 0 in the SQL, while the three placeholders take
        // contactId, phoneNumber and status in that order. For insertMember("12", "555", 0), the
        // new row holds 12, 555, 0, 0.
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ").append(TABLE_NAME).append('(');
        sql.append(CONTACT_ID).append(',');
        sql.append("phoneNumber").append(',');
        sql.append(TOTAL_CALLS).append(',');
        sql.append(STATUS).append(") values(?,?,0,?)");
        Object[] bindArgs = new Object[]{contactId, phoneNumber, status};
        execSql(sql.toString(), bindArgs);
    }

    /**
     * 统计所有成员总数
     *
     * @return 成员总数
     */
    public int countMembers() {
        // Counts all rows regardless of status, so the result is never smaller than the size of
        // the list from getContactIds.
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select COUNT(*) ");
            sql.append(" from ").append(TABLE_NAME);
            cursor = rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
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
        return count;
    }

    /**
     * 根据手机号码修改状态
     *
     * @param phoneNumber 手机号码
     */
    public void updateStatusByPhoneNumber(String phoneNumber) {
        // Marks every row holding this number with status 1, across all contacts; a number with no
        // rows changes nothing. After insertMember("12", "555", 0), calling this for 555 makes
        // contact 12 appear in getContactIds.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(TABLE_NAME);
        sql.append(" set ").append(STATUS);
        sql.append("=? where ").append("phoneNumber");
        sql.append("=?");
        Object[] bindArgs = new Object[]{1, phoneNumber};// 状态置1
        execSql(sql.toString(), bindArgs);
    }
    /**
     * 获取状态为1的成员的联系人ID
     *
     * @return 联系人ID列表
     */
    public ArrayList<String> getContactIds() {
        // Stays null if rawQuery returns null or throws before the list is made, so callers must
        // handle null as well as an empty list.
        ArrayList<String> list = null;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append(CONTACT_ID);
            sql.append(" FROM ").append(TABLE_NAME);
            sql.append(" WHERE ").append(STATUS);
            sql.append('=').append(1);

            cursor = rawQuery(sql.toString(), null);
            if (cursor != null) {
                list = new ArrayList<>();
                // Adds one entry per matching row, so a contact with two status-1 numbers appears
                // twice.
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(0);
                    list.add(contactId);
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
     * 根据联系人ID获取状态为1的电话号码列表
     *
     * @param contactId 联系人ID
     * @return contactId对应的电话号码列表
     */
    public ArrayList<String> getPhoneNumbersByContactId(String contactId) {
        // The list is created up front, so the method returns an empty list rather than null when
        // nothing matches or the query fails.
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ").append("phoneNumber");
            sql.append(" FROM ").append(TABLE_NAME);
            sql.append(" WHERE ").append(STATUS);
            sql.append('=').append(1);
            sql.append(" and ").append(CONTACT_ID);
            sql.append("=?");

            cursor = rawQuery(sql.toString(), new String[]{contactId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phoneNumber = cursor.getString(0);
                    list.add(phoneNumber);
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
     * 删除所有记录
     */
    public void dropTable() {
        // Hands this table's name to the inherited clearTable.
        super.clearTable(TABLE_NAME);
    }

}
