/*
 * Checks that a message dialog and a toast are shown only while a screen is current. With no
 * activity set up, both calls leave no dialog and no toast behind. Once a BasicActivity subclass
 * is set up, the same calls give a showing dialog that carries the text, and a toast.
 * TestAppMain.release runs before and after each test, so no screen from another test stays
 * current.
 */
package com.norvovo.jfpublib.widge.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.TestAppMain;
import com.norvovo.jfapplib.misc.BasicActivity;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfpublib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class PopupHelperTest {

    public static class Screen extends BasicActivity {
    }

    @Before
    @After
    public void clearScreens() {
        TestAppMain.release();
    }

    @Test
    public void messagesAndToastsNeedTheCurrentScreen() {
        PopupHelper.showMessage("升级提示", null);
        DialogUtils.showToast("网络已断开");
        // With no screen set up, neither call shows anything, so both lookups are null.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(Screen.class).setup();
        PopupHelper.showMessage("升级提示", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("升级提示", ((TextView) dialog.findViewById(R.id.alert_dialog_content)).getText().toString());

        DialogUtils.showToast("网络已断开");
        // Idling the main looper lets any posted toast work run before the toast's text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());

        // The screen's finish() and the network handlers close the shown message.
        PopupHelper.dismissDialog();
        // The dialog object captured earlier is the one closed, so the same instance now reports
        // not showing.
        assertFalse(dialog.isShowing());
    }
}
