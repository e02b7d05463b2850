/*
 * Builds a WheelOptionsPicker through WheelOptionsBuilder, with a title and a starting option, and
 * gives it three WheelItems. The test shows the picker, moves the selection to the last option and
 * submits. It checks that the select listener receives index 2 and that the picker closes.
 */
package com.norvovo.jfpublib.widge.wheel.builder;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.norvovo.jfpublib.widge.wheel.listener.OnOptionSelectListener;
import com.norvovo.jfpublib.widge.wheel.view.WheelOptionsPicker;
import com.norvovo.jfpublib.widge.wheelview.model.WheelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelOptionsBuilderTest {

    /**
     * An anonymous WheelItem whose only job is to return the given text.
     */
    private static WheelItem item(final String text) {
        return new WheelItem() {
            @Override
            public String getItemText() {
                return text;
            }
        };
    }

    @Test
    public void pickerShowsTheOptionsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = {-1};
        WheelOptionsPicker picker = new WheelOptionsBuilder(activity, new OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int options1, int options2, int options3, View v) {
                // Only the first-column index is kept, because the options have a single column
                // here.
                chosen[0] = options1;
            }
        }).setTitleText("选择env值").setSelectedOption(0).build();
        List<WheelItem> options = Arrays.asList(item("dev"), item("mock"), item("prod"));
        picker.setOptions(options);

        picker.show();
        assertTrue(picker.isShowing());
        picker.setSelectedOption(2);
        // Submitting with a null view still reports the current selection and closes the picker.
        picker.submit(null);
        assertEquals(2, chosen[0]);
        assertFalse(picker.isShowing());
    }
}
