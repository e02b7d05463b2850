/*
 * Robolectric tests of MessageDialogFactory dialogs: a one-button dialog shows its text, its
 * button runs the listener and closes it, and show() does nothing over a finishing activity.
 */
package com.qualerel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerel.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogFactoryTest {

    @Test
    public void oneButtonDialogOpensAndItsButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = {false};
        // Despite the factory method's name, the test shows the single visible button is the right
        // one; it runs this listener, and the left button is GONE.
        MessageDialogFactory.MessageDialog dialog = MessageDialogFactory.createWithLeftButtonListener(activity,
                "不支持扫描该类型的文件", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());

        TextView content = (TextView) dialog.findViewById(R.id.tcw__dialog_content);
        Button right = (Button) dialog.findViewById(R.id.tcw__dialog_button_right);
        assertEquals("不支持扫描该类型的文件", content.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tcw__dialog_button_left).getVisibility());
        assertEquals("确定", right.getText().toString());

        // One click both calls the listener and dismisses the dialog.
        right.performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogOverAFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialogFactory.MessageDialog dialog = MessageDialogFactory.create(activity, "x");
        // Finishing before show() leaves the dialog unshown.
        activity.finish();
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
