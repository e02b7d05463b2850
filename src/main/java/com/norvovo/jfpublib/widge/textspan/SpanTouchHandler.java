/*
 * Tracks one pressed span across a touch gesture. DOWN finds the span under the finger and marks
 * it pressed, MOVE drops it once the finger leaves it, and UP clears the press and fires its
 * click. The span's range is selected while it is pressed and deselected afterwards, and on DOWN a
 * TouchClickSpanTextView is told whether a span was hit.
 */
package com.norvovo.jfpublib.widge.textspan;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理TextView中Span的点击事件
 */
public class SpanTouchHandler
{
    /**
     * Set only on ACTION_DOWN and cleared on UP or on a MOVE off the span; it links the calls that
     * make up one gesture.
     */
    private SpanTouchListener pressedSpan;

    public boolean onTouch(TextView widget, Spannable buffer, MotionEvent event)
    {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN)
        {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null)
            {
                pressedSpan.onPressedChanged(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
            if (widget instanceof TouchClickSpanTextView)
            {
                ((TouchClickSpanTextView)widget).setTouchSpanHint(pressedSpan != null);
            }
            // Returning false when no span was hit lets the movement method fall back to
            // scrolling.
            return pressedSpan != null;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            SpanTouchListener touchedSpan = findTouchedSpan(widget, buffer, event);
            // Moving back onto the span does not press it again, so the press is lost for the rest
            // of the gesture.
            if (pressedSpan != null && touchedSpan != pressedSpan)
            {
                pressedSpan.onPressedChanged(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return pressedSpan != null;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            boolean retValue = pressedSpan != null;
            if (pressedSpan != null)
            {
                pressedSpan.onPressedChanged(false);
                pressedSpan.onClick(widget);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
            return retValue;
        }
        else
        {
            if (pressedSpan != null)
            {
                pressedSpan.onPressedChanged(false);
            }
            Selection.removeSelection(buffer);
        }
        return false;
    }

    public SpanTouchListener findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event)
    {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // Converts view coordinates to layout coordinates. For example, a touch at x=120 with 20
        // total left padding and scrollX 30 gives 120-20+30=130.
        touchX -= widget.getTotalPaddingLeft();
        touchY -= widget.getTotalPaddingTop();

        touchX += widget.getScrollX();
        touchY += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(touchY);
        int offset = layout.getOffsetForHorizontal(line, touchX);

        SpanTouchListener[] spanTouchListeners = buffer.getSpans(offset, offset, SpanTouchListener.class);
        // If several listener spans cover the offset, only the first one returned is used.
        if (spanTouchListeners.length > 0)
        {
            return spanTouchListeners[0];
        }
        return null;
    }
}
