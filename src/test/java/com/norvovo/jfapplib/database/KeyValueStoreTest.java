/*
 * Tests the three SQLite key-value stores that ManagerHolder hands out once AppMain has started.
 * It covers table and index setup, typed put and get with overwrite, byte and item values, and
 * clearing on a version change. Values are addressed by a group name and a key; numbers and bytes
 * live in separate tables. The stores are released after each test so the next start opens fresh
 * ones.
 */
package com.norvovo.jfapplib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class KeyValueStoreTest {

    @After
    public void releaseStores() {
        // Drops the static store instances so that rows and open handles do not carry into the
        // next test's application.
        ManagerHolder.releaseAll();
    }

    @Test
    public void startOpensTheThreeStoresWithTablesAndUniqueIndexes() {
        CoreDatabase core = ManagerHolder.getSessionManager();
        // The table name doubles as the assertion message, so a failure names the missing table.
        for (String table : new String[]{"TABLE_NAME_INT", "TABLE_NAME_STR", "TABLE_NAME_BIN"}) {
            assertTrue(table, core.tableExists(table));
        }
        // The second statement of each create text (the unique index) ran too.
        Cursor c = core.database.rawQuery("select count(*) from sqlite_master where type='index' and name like '%unique_key'", null);
        c.moveToFirst();
        // Three indexes end in unique_key, one for each table.
        assertEquals(3, c.getInt(0));
        c.close();
        // The cache and dict database files also exist on disk after start.
        assertTrue(AppMain.getInstance().getDatabasePath(DbFileNames.cacheDbPath).exists());
        assertTrue(AppMain.getInstance().getDatabasePath(DbFileNames.dictDbPath).exists());
    }

    @Test
    public void putGetOverwriteAndClear() {
        CacheDatabase store = ManagerHolder.getDataManager();
        // A missing key reads as 0 for numbers and null for bytes.
        assertEquals(0, store.getInt("t", "missing"));
        assertNull(store.getBytes("t", "missing"));

        store.putLong("t", "k", 7);
        // The second put replaces the row: the key appears once in the int table and reads 9.
        store.putLong("t", "k", 9);
        assertEquals(9, store.getInt("t", "k"));
        assertEquals(1, store.count("TABLE_NAME_INT", "DATA_KEY='k'"));

        // The key holds a quote, so this also checks that it reaches SQL without breaking the
        // statement.
        store.putBytes("t", "it's", new byte[]{1, 2});
        store.putBytes("t", "it's", new byte[]{3});
        assertArrayEquals(new byte[]{3}, store.getBytes("t", "it's"));
        // An empty group name is refused, and putLong returns 0.
        assertEquals(0, store.putLong("", "k", 1));

        // Clearing the int table leaves the byte table's value in place.
        store.clearTable("TABLE_NAME_INT");
        assertEquals(0, store.getInt("t", "k"));
        assertArrayEquals(new byte[]{3}, store.getBytes("t", "it's"));
    }

    @Test
    public void overwriteRefreshesTheRowTime() {
        CacheDatabase store = ManagerHolder.getDataManager();
        store.putLong("t", "k", 1);
        // Backdates the row so the overwrite can be seen to write a fresh time.
        store.execSql("update TABLE_NAME_INT set DATA_ADD_TIME='2000-01-01 00:00:00'");
        store.putLong("t", "k", 2);
        Cursor c = store.database.rawQuery("select DATA_ADD_TIME from TABLE_NAME_INT where DATA_KEY='k'", null);
        c.moveToFirst();
        assertNotEquals("2000-01-01 00:00:00", c.getString(0));
        c.close();
    }

    @Test
    public void itemsRoundTripUnderTheirOwnKey() {
        CacheDatabase store = ManagerHolder.getDataManager();
        DataItemResult items = new DataItemResult();
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("userName", "alice");
        items.addItem(detail);

        // putItem stores the list and returns true. A null list returns false and leaves the
        // stored list as it was, as the next read shows.
        assertTrue(store.putItem("CACHE_DEBUG_TOOLS", "accounts", items));
        assertFalse(store.putItem("CACHE_DEBUG_TOOLS", "accounts", null));
        assertEquals("alice", store.getItem("CACHE_DEBUG_TOOLS", "accounts").getItem(0).getString("userName"));
        // The list is kept as bytes in the same group, under the key with "items." in front.
        assertTrue(store.getBytes("CACHE_DEBUG_TOOLS", "items.accounts").length > 0);
        assertNull(store.getItem("CACHE_DEBUG_TOOLS", "other"));
    }

    @Test
    public void newVersionClearsCacheAndDictButKeepsCoreAndStoresStayUsable() {
        ManagerHolder.getDataManager().putLong("t", "cached", 5);
        ManagerHolder.getEventManager().putLong("t", "dict", 6);
        ManagerHolder.getSessionManager().putLong("t", "core", 7);

        // On a new version code the upgrader clears the cache and dict stores, keeps core, and
        // records the current code under CORE_APP_VERSION_INFO.
        new DatabaseUpgrader().upgrade();

        // The upgrader closes the stores; ManagerHolder's instances reopen on use.
        assertEquals(0, ManagerHolder.getDataManager().getInt("t", "cached"));
        assertEquals(0, ManagerHolder.getEventManager().getInt("t", "dict"));
        assertEquals(7, ManagerHolder.getSessionManager().getInt("t", "core"));
        assertEquals(AppUtils.getVersionCode(),
                ManagerHolder.getSessionManager().getInt("CORE_APP_VERSION_INFO", "appVersionCode"));

        // Same version again: nothing is cleared.
        ManagerHolder.getDataManager().putLong("t", "cached", 5);
        // With the code already recorded, a second run clears nothing.
        new DatabaseUpgrader().upgrade();
        assertEquals(5, ManagerHolder.getDataManager().getInt("t", "cached"));
    }
}
