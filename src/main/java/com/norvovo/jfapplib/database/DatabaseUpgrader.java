/*
 * Clears cached data when the app's version code rises above the code stored on an earlier run.
 * upgrade reads the current code and compares it with the value stored under
 * CORE_APP_VERSION_INFO/appVersionCode. Only when the current code is higher does it store the new
 * code, empty the three tables of the dict and cache stores, and then close all three managers.
 */
package com.norvovo.jfapplib.database;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.app.ManagerHolder;

/**
 * App数据库更新管理类
 */
public class DatabaseUpgrader {
    private static int latestVersion;

    public void upgrade() {
        // Kept in a static field because needsUpgrade and saveVersion both read it after this
        // assignment.
        latestVersion = AppUtils.getVersionCode();
        if (!needsUpgrade()) {
            return;
        }
        AppUtils
            .logErrorToFile(DatabaseUpgrader.class,"正在执行新版本数据库初始化任务....");
        saveVersion();
        clearTables();
        closeAll();
        AppUtils.logErrorToFile(DatabaseUpgrader.class, "新版本数据库初始化任务执行完毕！");
    }

    private boolean needsUpgrade() {
        // Example: a stored 3 with a current 4 gives true; an equal or lower current code gives
        // false, so nothing is cleared.
        return ManagerHolder.getSessionManager()
            .getInt("CORE_APP_VERSION_INFO", "appVersionCode") < latestVersion;
    }

    private void saveVersion() {
        ManagerHolder.getSessionManager()
            .putLong("CORE_APP_VERSION_INFO", "appVersionCode", latestVersion);
    }

    /**
     * The session store is not cleared here, so the version that saveVersion just wrote stays in
     * place.
     */
    protected void clearTables() {
        DictDatabase dictDatabase = ManagerHolder.getEventManager();
        dictDatabase.clearTable("TABLE_NAME_BIN");
        dictDatabase.clearTable("TABLE_NAME_INT");
        dictDatabase.clearTable("TABLE_NAME_STR");
        CacheDatabase cacheDatabase = ManagerHolder.getDataManager();
        cacheDatabase.clearTable("TABLE_NAME_BIN");
        cacheDatabase.clearTable("TABLE_NAME_INT");
        cacheDatabase.clearTable("TABLE_NAME_STR");
    }

    private static void closeAll() {
        ManagerHolder.getDataManager().close();
        ManagerHolder.getEventManager().close();
        ManagerHolder.getSessionManager().close();
    }
}
