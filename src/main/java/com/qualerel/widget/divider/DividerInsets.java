package com.qualerel.widget.divider;

import android.graphics.Rect;

/**
 * Turns the bounds a DividerDrawable is given into the bounds its wrapped drawable draws in.
 */
public interface DividerInsets {

    /**
     * @param out a Rect that may be filled and returned
     */
    Rect applyInsets(Rect out, int left, int top, int right, int bottom);
}
