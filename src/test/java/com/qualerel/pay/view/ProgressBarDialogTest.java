/*
 * Shows ProgressBarDialog over a bare set-up Activity, checks that a message set before show
 * appears in the top_process_promot text view, and checks that dismiss leaves the dialog no longer
 * showing.
 */
package com.qualerel.pay.view;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The loading dialog the web screen shows while a page loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressBarDialogTest {

    @Test
    public void showsItsMessageUntilDismissed() {
        // The dialog needs an activity context to attach its window to, so a plain Activity is run
        // through setup().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBarDialog dialog = new ProgressBarDialog(activity);
        dialog.setMessage("正在加载…");
        dialog.show();
        assertTrue(dialog.isShowing());
        // The message is looked up through the dialog's own view, which holds it once the dialog
        // is shown.
        TextView message = (TextView) dialog.findViewById(com.qualerel.pay.R.id.top_process_promot);
        assertEquals("正在加载…", message.getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
