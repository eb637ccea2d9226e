/*
 * Keeps one process-wide manager that holds a DbOpenHelper, and exposes a writable and a readable
 * SQLiteDatabase through public static fields that are filled in by getInstance. createTables and
 * dropTables are package-level and work on whatever database is handed to them, issuing CREATE
 * TABLE IF NOT EXISTS and DROP TABLE IF EXISTS statements, so running them against an existing
 * schema does not fail on tables that already exist or are already gone. Callers must go through
 * getInstance before reading the static fields, because they stay null until then.
 */
package com.zenreria.lehu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    /**
     * 单例
     */
    private static DatabaseManager instance = null;

    private DatabaseManager(Context context) {
        super();
        openHelper = new DbOpenHelper(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The Context is used only by
     * that first call, and later contexts are ignored. Each static handle that is null is refilled
     * from the helper, so a handle set to null elsewhere is reopened on the next call.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        if (writableDatabase == null) {
            writableDatabase = instance.getDatabase(true);
        }
        if (readableDatabase == null) {
            readableDatabase = instance.getDatabase(false);
        }
        return instance;
    }

    /**
     * 创建所有数据表
     */
    static void createTables(SQLiteDatabase database) {
        // The statements run in order inside one try, so the first one that throws ends the method
        // and the tables after it are not created.
        try {
            database.execSQL(UserDao.createTableSql());
            database.execSQL(ConfigDao.createTableSql());
            StringBuffer addrBookSql = new StringBuffer();
            addrBookSql.append("CREATE TABLE IF NOT EXISTS ").append("t_tempaddrbook").append('(');
            addrBookSql.append("addrId").append(" INTEGER PRIMARY KEY,");
            addrBookSql.append("firstName").append(" TEXT NOT NULL,");
            addrBookSql.append("lastName").append(" TEXT,");
            addrBookSql.append("letters").append(" TEXT,");
            addrBookSql.append("firstLetters").append(" TEXT,");
            addrBookSql.append("groupId").append(" TEXT);");
            database.execSQL(addrBookSql.toString());
            database.execSQL(TempPhoneTable.getCreateTableSql());
            database.execSQL(MemberTable.getCreateTableSql());
            database.execSQL(CallLogTable.getCreateTableSql());
            database.execSQL(InviteUserDao.createTableSql());
            database.execSQL(TempPhoneTable.getCreateTableSql());
            database.execSQL(PushAdvertDao.createTableSql());
            StringBuffer bakNumsSql = new StringBuffer();
            bakNumsSql.append("CREATE TABLE IF NOT EXISTS ").append("t_baknums").append('(');
            bakNumsSql.append("personId").append(" TEXT NOT NULL,");
            bakNumsSql.append("phoneNumber").append(" TEXT,");
            bakNumsSql.append("type").append(" INTEGER);");
            database.execSQL(bakNumsSql.toString());
            database.execSQL(SupperFreeDao.createTableSql());
            database.execSQL(FavorTable.getCreateTableSql());
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * 删除数据表
     */
    static void dropTables(SQLiteDatabase database) {
        // The same ordering rule applies here: an exception in one DROP skips the drops that
        // follow it.
        try {
            database.execSQL("DROP TABLE  IF EXISTS t_tempaddrbook");
            database.execSQL("DROP TABLE  IF EXISTS t_tempphonenumber");
            database.execSQL("DROP TABLE  IF EXISTS t_members");
            database.execSQL("DROP TABLE  IF EXISTS t_calllog");
            database.execSQL("DROP TABLE  IF EXISTS t_inviteuser");
            database.execSQL("DROP TABLE  IF EXISTS t_tempphonenumber");
            database.execSQL("DROP TABLE  IF EXISTS t_pushadver");
            database.execSQL("DROP TABLE  IF EXISTS t_baknums");
            database.execSQL("DROP TABLE  IF EXISTS t_supper_free");
            database.execSQL("DROP TABLE  IF EXISTS t_favors");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 唯一的读写和只读数据库访问实例
     */
    public static SQLiteDatabase writableDatabase = null;
    public static SQLiteDatabase readableDatabase = null;

    private DbOpenHelper openHelper = null;

    /**
     * true returns the helper's writable database, and false returns its readable one.
     */
    public SQLiteDatabase getDatabase(boolean isWritable) {
        return isWritable ? openHelper.getWritableDatabase() : openHelper.getReadableDatabase();
    }
}
