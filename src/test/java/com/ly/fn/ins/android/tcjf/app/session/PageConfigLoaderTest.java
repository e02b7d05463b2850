/*
 * Checks that loading the page config stores it in AppPreferences under SP_PAGE_CONFIG as a plain
 * JSON object that JsonParser can turn back into MeConfig. The test starts the load and idles
 * until the completion callback has run. It then reads the stored value and parses it.
 */
package com.ly.fn.ins.android.tcjf.app.session;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.lib.core.encode.json.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageConfigLoaderTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server();

    @Test
    public void pageConfigIsStoredSoItsReadersCanParseIt() {
        // A one-element array lets the lambda set the flag, because a local captured by a lambda
        // must be effectively final.
        final boolean[] loaded = new boolean[1];
        PageConfigLoader.loadPageConfig(() -> loaded[0] = true);
        assertTrue(ScreenTestSupport.idleUntil(() -> loaded[0]));

        // stored once as JSON (not a JSON string of JSON), the way its seven readers parse it
        String stored = AppPreferences.getInstance().getString("SP_PAGE_CONFIG");
        // The stored value is passed as the failure message, so a report shows the value when it
        // does not start with a brace.
        assertTrue(stored, stored.startsWith("{"));
        MeConfig config = JsonParser.getInstance().fromJson(stored, MeConfig.class);
        assertNotNull(config);
        assertEquals("https://m.example.com/jfapp/mall", config.mall_url);
        assertEquals("https://m.example.com/jfapp/privacy_policy", config.hidden_policy);
    }
}
