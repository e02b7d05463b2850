/*
 * Eagerly built singleton database upgrader. needsUpgrade returns that one instance, and
 * clearTables only defers to the base class.
 */
package com.ly.fn.ins.android.tcjf.app.manager;

import com.norvovo.jfapplib.database.DatabaseUpgrader;

public class SessionManager extends DatabaseUpgrader {

    private SessionManager() {
    }

    private static SessionManager instance = new SessionManager();

    public static SessionManager needsUpgrade() {
        return instance;
    }

    @Override
    protected void clearTables() {
        super.clearTables();
    }
}
