/*
 * Text view whose clickable spans take taps through the shared SpanMovementMethod. The view's own
 * pressed state and click are held back whenever a gesture starts on a span. setClickableSpans
 * builds the spans, and each one reports its index in the given array to a listener. With
 * shouldConsumeEvent off, touches outside spans are left unconsumed so that parent views receive
 * them.
 */
package com.norvovo.jfpublib.widge.textspan;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvovo.jfapplib.app.AppUtils;

public class TouchClickSpanTextView
    extends AppCompatTextView
{
    private SpannableString spannableText;
    private OnSpanClickListener spanClickListener;
    /**
     * The last pressed state requested, kept so it can be applied again when touchSpanHint
     * changes.
     */
    private boolean pressed = false;
    /**
     * True while the current gesture started on a span; the span touch handler sets it.
     */
    private boolean touchSpanHint;
    private boolean shouldConsumeEvent = true;


    public TouchClickSpanTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TouchClickSpanTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // A zero highlight colour is fully transparent, so the selection the handler sets over a
        // pressed span is not painted.
        setHighlightColor(0);
        setMovementMethod(SpanMovementMethod.getSharedInstance());
    }

    public void setSpanClickListener(OnSpanClickListener spanClickListener)
    {
        this.spanClickListener = spanClickListener;
    }

    // a touched span suppresses the view's own click
    @Override
    public boolean performClick()
    {
        boolean result;
        if (!touchSpanHint)
        {
            result = super.performClick();
        }
        else
        {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!(getText() instanceof Spannable))
        {
            return super.onTouchEvent(event);
        }

        // Set before ACTION_DOWN only. The movement method, called from super.onTouchEvent, then
        // replaces it with whether a span was hit, and it holds for the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            touchSpanHint = true;
        }
        boolean handled = super.onTouchEvent(event);
        // When the view does not consume events, the return value says only whether a span was
        // hit, so taps outside spans go to parent views.
        return shouldConsumeEvent? handled : touchSpanHint;
    }

    @Override
    public final void setPressed(boolean pressed)
    {
        this.pressed = pressed;
        // The requested state is stored but shown only when no span is touched, so pressing a span
        // does not press the whole view.
        if (!touchSpanHint)
        {
            setPressedState(pressed);
        }
    }

    protected void setPressedState(boolean pressed)
    {
        super.setPressed(pressed);
    }

    public void setTouchSpanHint(boolean flag)
    {
        if (touchSpanHint != flag)
        {
            touchSpanHint = flag;
            // Applies the stored state again. For example, a pressed=true that arrives while the
            // hint is true stays hidden, then becomes visible once the hint turns false.
            setPressed(pressed);
        }
    }

    /**
     * 是否在Span区域外点击时仍然消费该事件
     *
     * @param shouldConsume
     */
    public void setShouldConsumeEvent(boolean shouldConsume)
    {
        shouldConsumeEvent = shouldConsume;
        setFocusable(shouldConsume);
        setClickable(shouldConsume);
        setLongClickable(shouldConsume);
    }

    public void setMovementMethodCompat(MovementMethod movement)
    {
        setMovementMethod(movement);
        // TextView.setMovementMethod can turn focusable and clickable back on, so the
        // non-consuming settings are applied again.
        if (!shouldConsumeEvent)
        {
            setShouldConsumeEvent(false);
        }
    }

    /**
     * 注意：每个Span只设置第一个相同字段，不支持设置相同段落的Span
     *
     * @param text              段落文本
     * @param spanTexts         Span文本[可为空]
     * @param normalTextColor   正常文本颜色
     * @param matchTextColor    匹配点击颜色
     * @param listener          监听
     */
    public void setClickableSpans(String text, String [] spanTexts, int normalTextColor, int matchTextColor, OnSpanClickListener listener)
    {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        // Created anew on every call with non-empty text, so spans from earlier calls do not
        // carry over.
        spannableText = new SpannableString(text);
        // A null array shows the plain text and does not store the listener.
        if (spanTexts == null)
        {
            setText(text);
            return;
        }
        setSpanClickListener(listener);

        int length = spanTexts.length;
        if (length < 1)
        {
            setText(text);
            return;
        }

        final int normalColor = AppUtils.getColorRes(normalTextColor);
        final int matchColor = AppUtils.getColorRes(matchTextColor);
        // position is the index in spanTexts, so skipping an empty entry does not change the
        // numbering of the entries after it.
        for (int i = 0; i < length; i++)
        {
            String spanText = spanTexts[i];
            if (TextUtils.isEmpty(spanText))
            {
                continue;
            }
            // Only the first occurrence is matched: in "terms and terms", "terms" covers only 0 to
            // 5. Text that is not found gives -1 and is skipped.
            int start = text.indexOf(spanText);
            int end = start + spanText.length();
            if (start >= 0)
            {
                final int position = i;
                spannableText.setSpan(new PressableClickSpan(normalColor, matchColor)
                {
                    @Override
                    public void onSpanClicked(View v)
                    {
                        // Uses the listener passed to this call, not the field.
                        if (listener != null)
                        {
                            listener.onSpanClick(position);
                        }
                    }
                }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableText);
    }

    public interface OnSpanClickListener
    {
        void onSpanClick(int position);
    }
}
