package com.qualerel.widget.tab.indicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds the tab views, styled by the given theme attribute.
 */
public class TabLinearLayout extends LinearLayout {

    public TabLinearLayout(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }
}
