/*
 * Subclasses CountDownView with a TextView for each of the four time units. It checks that
 * visibility set on one unit, or on all units, reaches the unit views, and that setTimeInMills
 * writes two-digit unit text.
 */
package com.qualerel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownViewTest {

    static class TextCountDownView extends CountDownView {
        /**
         * Unit views indexed 0 to 3 as createUnitView receives them, kept so the test can inspect
         * them.
         */
        final View[] units = new View[4];

        TextCountDownView(Context context) {
            super(context, null);
        }

        @Override
        protected View createUnitView(Context context, int unit) {
            units[unit] = new TextView(context);
            return units[unit];
        }

        @Override
        protected void bindUnitText(View unitView, int unit, String unitText) {
            ((TextView) unitView).setText(unitText);
        }
    }

    @Test
    public void setUnitsShowTheirValuesAndHiddenUnitsStayHidden() {
        TextCountDownView view = new TextCountDownView(RuntimeEnvironment.getApplication());
        view.setUnitValue(0, 2);
        // A visibility set on a single unit reaches its view right away.
        view.setUnitVisibility(0, View.GONE);
        assertEquals(View.GONE, view.units[0].getVisibility());

        // Afterwards unit 0 reads INVISIBLE, not its earlier GONE, so the all-units visibility
        // overrides the per-unit one.
        view.setTimeUnitVisibility(View.INVISIBLE);
        // 90061000 ms is 90061 s: one day of 86400 s leaves 3661 s, which is 1 h, 1 min and 1 s.
        // Unit 0 therefore shows "01".
        view.setTimeInMills(90061000L);
        assertEquals(View.INVISIBLE, view.units[0].getVisibility());
        assertEquals(View.INVISIBLE, view.units[3].getVisibility());
        assertEquals("01", ((TextView) view.units[0]).getText().toString());
        // Exactly one child per unit view.
        assertEquals(4, view.getChildCount());
    }
}
