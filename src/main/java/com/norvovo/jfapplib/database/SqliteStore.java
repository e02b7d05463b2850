package com.norvovo.jfapplib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;

/**
 * SQLite数据库基础操作类，数据库文件位于应用的databases目录下
 */
public abstract class SqliteStore {
    protected SQLiteDatabase database;
    private final String dbPath;

    public SqliteStore(String dbPath) {
        this.dbPath = dbPath;
        open();
    }

    /**
     * Opens the file again after close(), so a store held by ManagerHolder stays usable.
     */
    private void open() {
        if (database == null || !database.isOpen()) {
            database = AppMain.getInstance().openOrCreateDatabase(dbPath, 0, null);
        }
    }

    /**
     * The open database, reopened when it was closed.
     */
    protected SQLiteDatabase getDatabase() {
        open();
        return database;
    }

    /**
     * 判断表是否存在
     */
    public boolean tableExists(String table) {
        open();
        return DatabaseUtils.longForQuery(database,
                "select count(*) from sqlite_master where type='table' and name=?",
                new String[]{table}) > 0;
    }

    /**
     * Runs each statement of the text in turn (execSQL alone runs only the first one).
     * Returns false when one of them fails.
     */
    public boolean execSql(String sql) {
        open();
        try {
            for (String statement : splitStatements(sql)) {
                if (!TextUtils.isEmpty(statement.trim())) {
                    database.execSQL(statement);
                }
            }
            return true;
        } catch (Exception e) {
            AppUtils.logException(e);
            return false;
        }
    }

    /**
     * Splits the text at semicolons outside quoted literals.
     */
    private static List<String> splitStatements(String sql) {
        List<String> statements = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                statements.add(sql.substring(start, i));
                start = i + 1;
            }
        }
        statements.add(sql.substring(start));
        return statements;
    }

    public void beginTransaction() {
        open();
        database.beginTransaction();
    }

    /**
     * Marks the transaction successful and ends it, so the writes inside are kept.
     */
    public void endTransaction() {
        try {
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 统计符合条件的记录数
     */
    public long count(String table, String where) {
        open();
        return DatabaseUtils.queryNumEntries(database, table, where);
    }

    /**
     * Returns the number of rows changed.
     */
    public long update(String table, ContentValues values, String where) {
        open();
        return database.update(table, values, where, null);
    }

    /**
     * Returns the new row id, or -1 on error.
     */
    public long insert(String table, ContentValues values) {
        open();
        return database.insert(table, null, values);
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 清空表数据
     */
    public boolean clearTable(String table) {
        return execSql("delete from " + table);
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public void release() {
        close();
        database = null;
    }
}
