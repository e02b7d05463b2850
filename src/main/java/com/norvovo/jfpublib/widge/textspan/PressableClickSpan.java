/*
 * Clickable text span whose text colour, and optionally its background colour, follow a pressed
 * flag that the touch handler sets through onPressedChanged. A click reaches the subclass's
 * onSpanClicked only while the view is attached to a window.
 */
package com.norvovo.jfpublib.widge.textspan;

import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class PressableClickSpan
        extends ClickableSpan
        implements SpanTouchListener
{
    private boolean pressed;

    /**
     * Nothing here sets these flags, so spans draw with no underline and no background colour.
     */
    private boolean underline = false;
    private boolean drawBackground = false;

    private int pressedTextColor;
    private int pressedBgColor;
    private int normalTextColor;
    private int normalBgColor;

    public PressableClickSpan(int normalTextColor, int pressedTextColor)
    {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
    }

    @Override
    public void onClick(final View widget)
    {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // A click on a view that has been detached from its window is dropped and never reaches
        // onSpanClicked.
        if (ViewCompat.isAttachedToWindow(widget))
        {
            onSpanClicked(widget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // The pressed flag takes effect only the next time the span is drawn.
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        if (drawBackground)
        {
            ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        }
        ds.setUnderlineText(underline);
    }

    @Override
    public void onPressedChanged(boolean pressed)
    {
        this.pressed = pressed;
    }

    public abstract void onSpanClicked(View widget);
}
