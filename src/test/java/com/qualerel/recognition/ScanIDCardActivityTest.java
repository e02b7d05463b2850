/*
 * Checks how the scan activities end when their licence is refused. The licence answer comes from
 * another thread through the main looper, and the activity then finishes with RESULT_OK, status
 * "0002" and a message in the result intent. Pressing back instead gives status "0003". The last
 * test checks that every literal id in ResourceIds equals the app's generated R value, and pins
 * how many there are.
 */
package com.qualerel.recognition;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.lang.reflect.Field;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanIDCardActivityTest {

    /** Lets the licence thread answer and the main looper handle it. */
    static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, stopping as soon as the activity is
        // finishing.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refusedLicenceEndsIdCardScanWithStatus0002() throws Exception {
        // The ID-card screen gets a side extra of 1.
        Intent intent = new Intent().putExtra("side", 1);
        ActivityController<ScanIDCardActivity> controller =
                Robolectric.buildActivity(ScanIDCardActivity.class, intent).setup();
        ScanIDCardActivity activity = controller.get();
        waitUntilFinishing(activity);

        // Finishing is checked again because the wait loop gives up quietly on timeout.
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // A refused licence is reported as RESULT_OK, with the outcome carried in the status extra
        // rather than in the result code.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("0002", shadow.getResultIntent().getStringExtra("status"));
        assertEquals("授权失败", shadow.getResultIntent().getStringExtra("resultString"));
        controller.destroy();
    }

    @Test
    public void refusedLicenceEndsFaceScanWithStatus0002AndBackCancels() throws Exception {
        ActivityController<ScanFaceActivity> controller = Robolectric.buildActivity(ScanFaceActivity.class).setup();
        ScanFaceActivity activity = controller.get();
        waitUntilFinishing(activity);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // JFWebviewActivity hands the last character to the page.
        assertEquals("0002", result.getStringExtra("status"));
        // The expected text is read from the aufail string resource rather than written as a
        // literal.
        assertEquals(activity.getString(ResourceIds.StringRes.aufail), result.getStringExtra("resultString"));
        controller.destroy();

        // A fresh ID-card screen with no extras; back is pressed right after setup, with no wait
        // for the licence answer.
        ScanIDCardActivity idCard = Robolectric.buildActivity(ScanIDCardActivity.class).setup().get();
        idCard.onBackPressed();
        assertEquals("0003", shadowOf(idCard).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void everyLiteralIdEqualsTheBuiltOne() throws Exception {
        String[][] types = {{"AnimRes", "anim"}, {"LayoutRes", "layout"}, {"RawRes", "raw"},
                {"DrawableRes", "drawable"}, {"IdRes", "id"}, {"StringRes", "string"}};
        // Counts every field compared across all six types.
        int checked = 0;
        for (String[] type : types) {
            Class<?> literals = Class.forName("com.qualerel.recognition.ResourceIds$" + type[0]);
            Class<?> built = Class.forName("com.ly.fn.ins.android.R$" + type[1]);
            for (Field f : literals.getFields()) {
                assertEquals(type[1] + "/" + f.getName(), built.getField(f.getName()).getInt(null), f.getInt(null));
                checked++;
            }
        }
        // Pins the total, so adding or removing a literal id without updating this number fails
        // the test.
        assertEquals(87, checked);
        assertArrayEquals(com.ly.fn.ins.android.R.styleable.AutoRatioImageView, ResourceIds.StyleableRes.AutoRatioImageView);
        assertEquals(com.ly.fn.ins.android.R.styleable.AutoRatioImageView_ratio, ResourceIds.StyleableRes.AutoRatioImageView_ratio);
    }
}
