/*
 * Drives a WheelView with synthetic touch drags over a 20-item adapter. It checks that the current
 * item moves one row per item height in the drag's direction, rounds to the nearest row on release
 * and stops at the first and last items.
 */
package com.qualerel.widget.wheelcascade;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qualerel.widget.wheelcascade.adapter.AbstractWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /**
     * Labels each Integer item with the 年 suffix.
     */
    private static class YearAdapter extends AbstractWheelAdapter<Integer> {
        YearAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        public String getItemText(Integer item) {
            return item + "年";
        }
    }

    /**
     * A three-event gesture sharing one down time: press at fromY, one move to toY 10 ms later,
     * release there 20 ms after the press.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void draggingUpMovesToLaterItemsAndStopsAtTheEnds() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> years = new ArrayList<>();
        // Twenty years, so valid indexes run from 0 to 19.
        for (int i = 0; i < 20; i++) {
            years.add(2026 + i);
        }
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(7);
        wheel.setViewAdapter(new YearAdapter(context, years));
        // Width is exact and height unspecified, so the wheel picks its own height. Dividing that
        // height by the seven visible rows gives the row height used below.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int itemHeight = wheel.getMeasuredHeight() / 7;
        assertEquals(0, wheel.getCurrentItem());

        // 2.6 rows up: two whole rows, then the nearest row on release
        drag(wheel, 500, 500 - itemHeight * 2.6f);
        assertEquals(3, wheel.getCurrentItem());
        // From item 3, a downward drag of 1.2 rows lands at 1.8 and rounds to item 2.
        drag(wheel, 500, 500 + itemHeight * 1.2f);
        assertEquals(2, wheel.getCurrentItem());

        // Dragging down 100 rows would pass the start, so the wheel stops at index 0.
        drag(wheel, 0, 100 * itemHeight);
        assertEquals(0, wheel.getCurrentItem());
        // Dragging up 100 rows stops at the last index, 19.
        drag(wheel, 100 * itemHeight, 0);
        assertEquals(19, wheel.getCurrentItem());
    }
}
