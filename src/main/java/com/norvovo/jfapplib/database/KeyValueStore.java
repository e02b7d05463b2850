/*
 * Stores values under a pair of strings, DATA_TYPE and DATA_KEY, in three tables that hold
 * integer, text and blob values. The constructor creates any missing table. Each put runs an
 * upsert inside a transaction: it counts the rows that match the pair, then either updates the
 * value and refreshes its timestamp or inserts a new row. Each get runs a raw select and reads the
 * first row. The item helpers build on the blob table by prefixing the key with "items." and
 * converting a DataItemResult to and from bytes.
 */
package com.norvovo.jfapplib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemResult;

/**
 * 数据存储类型分类、和逻辑关系实现
 */
@NBSInstrumented
public abstract class KeyValueStore extends SqliteStore{
    /**
     * The unique index on (DATA_TYPE, DATA_KEY) allows at most one row per pair. DATA_ADD_TIME is
     * filled with local time when a row is inserted.
     */
    private final String intTableSql = "CREATE TABLE [TABLE_NAME_INT]("
            + "[ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DATA_TYPE] CHAR(100) NOT NULL, [DATA_KEY] CHAR(200) NOT NULL, "
            + "[DATA_VALUE] INTEGER, "
            + "[DATA_ADD_TIME] TIMESTAMP NOT NULL DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))); "
            + "CREATE UNIQUE INDEX [TABLE_NAME_INT_unique_key] ON [TABLE_NAME_INT] ([DATA_TYPE], [DATA_KEY]);";
    private final String strTableSql = "CREATE TABLE [TABLE_NAME_STR]("
            + "[ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DATA_TYPE] CHAR(100) NOT NULL, [DATA_KEY] CHAR(200) NOT NULL, "
            + "[DATA_VALUE] TEXT,    [DATA_ADD_TIME] TIMESTAMP NOT NULL DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))); "
            + "CREATE UNIQUE INDEX [TABLE_NAME_STR_unique_key] ON [TABLE_NAME_STR] ([DATA_TYPE], [DATA_KEY]);";
    private final String binTableSql = "CREATE TABLE [TABLE_NAME_BIN]("
            + "[ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DATA_TYPE] CHAR(100) NOT NULL, [DATA_KEY] CHAR(200) NOT NULL, "
            + "[DATA_VALUE] BLOB,    [DATA_ADD_TIME] TIMESTAMP NOT NULL DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))); "
            + "CREATE UNIQUE INDEX [TABLE_NAME_BIN_unique_key] ON [TABLE_NAME_BIN] ([DATA_TYPE], [DATA_KEY]);";

    public KeyValueStore(String dbPath) {
        super(dbPath);
        createTables();
    }

    /**
     * Each table is created only when tableExists reports it missing, so reopening an existing
     * file keeps its rows.
     */
    private void createTables() {
        if (!tableExists("TABLE_NAME_INT")) {
            execSql(intTableSql);
        }
        if (!tableExists("TABLE_NAME_STR")) {
            execSql(strTableSql);
        }
        if (!tableExists("TABLE_NAME_BIN")) {
            execSql(binTableSql);
        }
    }

    public long putLong(String dataType, String dataKey, long value) {
        // An empty type or key is rejected with 0 before the database is touched.
        if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataKey)) {
            return 0;
        }
        // sqlEscapeString quotes each value and doubles any embedded quote, so O'x becomes 'O''x'
        // inside the clause.
        String where = "DATA_TYPE=" + DatabaseUtils.sqlEscapeString(dataType)
                + " and DATA_KEY=" + DatabaseUtils.sqlEscapeString(dataKey);
        ContentValues values = new ContentValues();
        values.put("DATA_VALUE", value);

        long id;
        // The count and the write share one transaction, so the existence check and the update or
        // insert run together.
        beginTransaction();
        // First call for a pair inserts a row. A later call with the same pair updates DATA_VALUE
        // and then touch refreshes DATA_ADD_TIME.
        if (count("TABLE_NAME_INT", where) > 0) {
            id = update("TABLE_NAME_INT", values, where);
            touch("TABLE_NAME_INT", dataType, dataKey);
        } else {
            // Type and key are added only on insert, because an update finds its row through the
            // where clause.
            values.put("DATA_TYPE", dataType);
            values.put("DATA_KEY", dataKey);
            id = insert("TABLE_NAME_INT", values);
        }
        endTransaction();

        return id;
    }

    public long putBytes(String dataType, String dataKey, byte[] data) {
        if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataKey)) {
            return 0;
        }
        String where = "DATA_TYPE=" + DatabaseUtils.sqlEscapeString(dataType)
                + " and DATA_KEY=" + DatabaseUtils.sqlEscapeString(dataKey);
        ContentValues values = new ContentValues();
        values.put("DATA_VALUE", data);

        long id;
        beginTransaction();
        if (count("TABLE_NAME_BIN", where) > 0) {
            id = update("TABLE_NAME_BIN", values, where);
            touch("TABLE_NAME_BIN", dataType, dataKey);
        } else {
            values.put("DATA_TYPE", dataType);
            values.put("DATA_KEY", dataKey);
            id = insert("TABLE_NAME_BIN", values);
        }
        endTransaction();

        return id;
    }

    /**
     * Returns 0 for an empty argument, a missing row or a failed query, so a caller cannot tell
     * these cases apart from a stored 0.
     */
    public int getInt(String dataType, String dataKey) {
        if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataKey)) {
            return 0;
        }

        final String where = "DATA_TYPE=" + DatabaseUtils.sqlEscapeString(dataType)
                + " and DATA_KEY=" + DatabaseUtils.sqlEscapeString(dataKey);
        String sql = "select DATA_VALUE from " + "TABLE_NAME_INT" + " where " + where;
        Cursor cursor = null;
        int value = 0;
        try {
            SQLiteDatabase db = getDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                cursor = db.rawQuery(sql, null);
            }
            // The unique index means at most one row can match, so reading the first row is
            // enough.
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            closeCursor(cursor);
        }

        return value;
    }

    /**
     * Returns null for an empty argument, a missing row or a failed query.
     */
    public byte[] getBytes(String dataType, String dataKey) {
        if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataKey)) {
            return null;
        }

        final String where = "DATA_TYPE=" + DatabaseUtils.sqlEscapeString(dataType)
                + " and DATA_KEY=" + DatabaseUtils.sqlEscapeString(dataKey);
        String sql = "select DATA_VALUE from " + "TABLE_NAME_BIN" + " where " + where;
        Cursor cursor = null;
        byte[] value = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                cursor = db.rawQuery(sql, null);
            }
            if (cursor.moveToFirst()) {
                value = cursor.getBlob(0);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            closeCursor(cursor);
        }

        return value;
    }

    /**
     * Example: the key abc is read from TABLE_NAME_BIN under the key items.abc. An empty type also
     * ends in null, through getBytes.
     */
    public DataItemResult getItem(String type, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] bytes = getBytes(type, "items." + key);
        if (bytes == null) {
            return null;
        }

        return DataItemResult.fromBytes(bytes);
    }

    /**
     * Returns true only when putBytes returns more than 0. An empty type makes putBytes return 0,
     * so the result is false.
     */
    public boolean putItem(String type, String key, DataItemResult item) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (item == null) {
            return false;
        }

        return putBytes(type, "items." + key, item.toBytes()) > 0;
    }

    /**
     * Sets DATA_ADD_TIME to the current local time on the row that matches the pair, so the column
     * records the last write and not just the first insert.
     */
    private boolean touch(String table, String dataType, String dataKey) {
        if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataKey)) {
            return false;
        }
        String where = "DATA_TYPE=" + DatabaseUtils.sqlEscapeString(dataType)
                + " and DATA_KEY=" + DatabaseUtils.sqlEscapeString(dataKey);
        String sql = "update " + table + " set " + "DATA_ADD_TIME"
                + "=datetime(CURRENT_TIMESTAMP, 'localtime') where " + where + ";";
        return execSql(sql);
    }
}
