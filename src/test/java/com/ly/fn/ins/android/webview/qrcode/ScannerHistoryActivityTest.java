/*
 * Fills scan history with known entries and opens the history screen. It checks that the entries
 * are listed newest first and that tapping a plain-text entry opens the result screen. Edit,
 * select all and delete must then empty both the list and the store.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.content.Intent;
import android.widget.ListView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.webview.qrcode.history.HistoryManager;
import com.ly.fn.ins.android.webview.qrcode.history.model.HistoryStore.HistoryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerHistoryActivityTest {

    /**
     * HistoryManager is a process-wide instance that earlier tests may have filled, so old entries
     * are removed first. The loop walks a copy, so each remove cannot change the list being
     * walked. Texts are added in order, so the last argument ends up at position 0.
     */
    private static HistoryManager historyOf(String... texts) {
        HistoryManager manager = HistoryManager.getInstance(RuntimeEnvironment.getApplication());
        for (HistoryEntry old : new ArrayList<HistoryEntry>(manager.getEntries())) {
            manager.remove(old);
        }
        for (String text : texts) {
            HistoryEntry entry = new HistoryEntry();
            entry.url = text;
            entry.title = "2026-12-17";
            manager.add(entry);
        }
        return manager;
    }

    @Test
    public void listsOpensAndDeletesPastScans() {
        HistoryManager manager = historyOf("https://m.ly.com/a", "会员卡 123");
        ScannerHistoryActivity activity = Robolectric.buildActivity(ScannerHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_scanner_history);
        // populateItems lays out the list rows so that item clicks and the adapter count reflect
        // the data.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());

        // Newest first: the text opens the result screen.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("会员卡 123", next.getStringExtra("qr_result"));

        // Edit, select all, delete.
        activity.mAppTitle.getRightView().performClick();
        activity.findViewById(R.id.check_scanner_history_all).performClick();
        activity.findViewById(R.id.btn_scanner_history_del).performClick();
        assertEquals(0, manager.size());
        assertEquals(0, list.getAdapter().getCount());
    }
}
