// Stand-in for the Tingyun (NetworkBench) APM agent, which no package registry serves.
// rawQuery runs db.rawQuery with the same arguments and returns its cursor; nothing is traced.
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    private NBSSQLiteInstrumentation() {
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }
}
