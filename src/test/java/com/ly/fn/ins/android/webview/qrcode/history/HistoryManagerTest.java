/*
 * Checks the history cap, ordering and persistence: adding 25 entries keeps 20, newest first, and
 * a second manager on the same context reads back the state left after a removal.
 */
package com.ly.fn.ins.android.webview.qrcode.history;

import android.content.Context;

import com.ly.fn.ins.android.webview.qrcode.history.model.HistoryStore.HistoryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    private static HistoryEntry entry(int i) {
        HistoryEntry e = new HistoryEntry();
        e.url = "https://m.ly.com/scan/" + i;
        e.title = "2026-12-17";
        return e;
    }

    @Test
    public void keepsTheLast20ScansNewestFirstAndStoresThem() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryManager manager = new HistoryManager(context);
        for (int i = 1; i <= 25; i++) {
            manager.add(entry(i));
        }
        assertEquals(20, manager.size());
        assertEquals("https://m.ly.com/scan/25", manager.get(0).url);
        // Entries 1 to 5 were dropped, so index 19 holds scan 25 - 19 = 6.
        assertEquals("https://m.ly.com/scan/6", manager.get(19).url);

        manager.remove(manager.get(0));

        // A new manager reads the same scans back from the cache.
        HistoryManager reloaded = new HistoryManager(context);
        // The count is 19 because the newest entry was removed before reloading, leaving scan 24
        // on top; the title survives the round trip too.
        assertEquals(19, reloaded.size());
        assertEquals("https://m.ly.com/scan/24", reloaded.get(0).url);
        assertEquals("2026-12-17", reloaded.get(0).title);
    }
}
