/*
 * Subclasses BaseSwitcher with two text tabs and checks that running onFinishInflate adds one
 * child per tab and routes a tab click to the item listener with its index.
 */
package com.qualerel.widget.filter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseSwitcherTest {

    /**
     * getCount fixes the tab count at two; each tab is a TextView labelled "tab0" or "tab1".
     */
    static class TwoTabSwitcher extends BaseSwitcher {
        TwoTabSwitcher(Context context) {
            super(context, null);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View createTabView(int index) {
            // context here is the field inherited from BaseSwitcher.
            TextView tab = new TextView(context);
            tab.setText("tab" + index);
            return tab;
        }

        @Override
        public View createContentView(int index) {
            return new View(context);
        }
    }

    @Test
    public void inflatedTabsShowAndReportTheirClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoTabSwitcher switcher = new TwoTabSwitcher(activity);
        final List<Integer> clicked = new ArrayList<>();
        switcher.setOnItemClickListener(new BaseSwitcher.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                clicked.add(position);
            }
        });
        // what the inflater calls once the switcher's XML is read
        switcher.onFinishInflate();

        // Only the two tabs are direct children; the content views are not.
        assertEquals(2, switcher.getChildCount());
        // Clicking the second child reports position 1.
        switcher.getChildAt(1).performClick();
        assertEquals(1, (int) clicked.get(0));
    }
}
