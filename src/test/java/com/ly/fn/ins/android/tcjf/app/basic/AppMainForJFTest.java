/*
 * Checks that starting the default application creates the three database files and sets the route
 * scheme.
 */
package com.ly.fn.ins.android.tcjf.app.basic;

import android.app.Application;

import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.norvovo.jfapplib.database.DbFileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppMainForJFTest {

    @Test
    public void startCreatesTheStoresAndTheRouteScheme() {
        Application app = RuntimeEnvironment.getApplication();
        // With no Config override, the running application has to be AppMainForJF or a subclass of
        // it.
        assertTrue(app instanceof AppMainForJF);
        for (String name : new String[]{DbFileNames.coreDbPath, DbFileNames.dictDbPath, DbFileNames.cacheDbPath}) {
            // The store name is used as the assertion message, so a failure says which database
            // file is missing.
            assertTrue(name, app.getDatabasePath(name).exists());
        }
        assertEquals("tcfclient", RouteUrl.getDefaultScheme());
    }
}
