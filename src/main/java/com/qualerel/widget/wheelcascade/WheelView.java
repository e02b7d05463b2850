/*
 * Draws the adapter's item texts as a vertical wheel, with the current item centred between two
 * lines, and turns vertical drags into item changes. Each touch move goes to scrollBy. It adds the
 * drag to a pixel offset smaller than one item and moves currentItem one step for each full item
 * height. On release the offset snaps to the nearest item and is cleared. onDraw paints every row
 * shifted by that offset.
 */
package com.qualerel.widget.wheelcascade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualerel.widget.wheelcascade.adapter.AbstractWheelAdapter;

/**
 * 滚轮选择控件：竖直拖动切换当前项，松手后停在最近的一项，当前项居中显示。
 */
public class WheelView extends View {

    private static final int ITEM_HEIGHT_DP = 40;

    private AbstractWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;

    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    // 拖动中未满一项的偏移（像素），向下拖为正
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Item height in pixels, rounded: 40 dp on a density-3 screen gives 120 px. Snapping and
        // drawing both use this value.
        itemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        // A new adapter starts at its first item, with no drag pending.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows plus padding, as far as the parent's spec allows.
        int height = resolveSize(visibleItems * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Draws one row beyond the visible count on each side, so rows sliding in during a drag
        // are already painted. With 5 visible items, that covers offsets -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // y.
            canvas.drawText(adapter.getItemTextAt(index), centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // 当前项上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // 拖动期间不让外层滚动控件拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Claiming the down event is what brings the following move and up events to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的一项
                if (Math.abs(scrollOffset) > itemHeight / 2f) {
                    // Finishes the move to the neighbouring row. With 120 px rows, an offset of 70
                    // gets 50 added and reaches 120, so the previous item becomes current. An
                    // offset of 60 or less is simply cleared below.
                    scrollBy(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
                }
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves by dy pixels; a whole item height of movement changes the current item, and the ends of
     * the list stop the movement.
     */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        // Each full row dragged down steps back through the list and each full row dragged up
        // steps forward. Each loop stops at its end of the list.
        while (scrollOffset >= itemHeight && currentItem > 0) {
            scrollOffset -= itemHeight;
            currentItem--;
        }
        while (scrollOffset <= -itemHeight && currentItem < getItemsCount() - 1) {
            scrollOffset += itemHeight;
            currentItem++;
        }
        // At either end, any offset pointing past the end is dropped, so the wheel can't be pulled
        // beyond the first or last item.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == getItemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }
}
