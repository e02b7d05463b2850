/*
 * Movement method that offers each touch to a span handler first and falls back to plain
 * scrolling, skipping the link handling of its base class. One instance is built lazily and
 * shared.
 */
package com.norvovo.jfpublib.widge.textspan;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanMovementMethod
        extends LinkMovementMethod
{
    private static SpanMovementMethod instance;
    /**
     * Static, so one pressed-span state serves every TextView that uses this method.
     */
    private static SpanTouchHandler touchHandler = new SpanTouchHandler();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        return touchHandler.onTouch(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getSharedInstance()
    {
        if (instance == null)
        {
            instance = new SpanMovementMethod();
        }
        return instance;
    }
}
