/*
 * Draws one grey dot per page of a ViewPager, plus a white dot that slides between them as the
 * pager scrolls. setViewPager must be called with a pager that has an adapter before the view is
 * measured or drawn, because both onMeasure and onDraw read the page count from it. Each scroll
 * callback stores the page and fraction and redraws the view.
 */
package com.ly.fn.ins.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CirclePageIndicator extends View {
    private int currentPage;
    private float pageOffset;
    private Paint paint;
    private int inactiveColor;
    private int activeColor;
    private ViewPager viewPager;

    /**
     * Dot radius and spacing are 2dp each, converted to pixels for the current screen density.
     */
    private int radius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    private int spacing = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The scroll position alone drives the active dot. For example, position 1 with offset
            // 0.5 places it halfway between dots 1 and 2.
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        inactiveColor = Color.GRAY;
        activeColor = Color.WHITE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size spec from the parent is ignored and the exact dot row size is used. For
        // example, 3 pages with radius 4px and spacing 4px give a width of 2*4*3 + 2*4 = 32 and a
        // height of 8.
        int count = viewPager.getAdapter().getCount();
        int width = 2 * radius * count + (count - 1) * spacing;
        int height = 2 * radius;
        setMeasuredDimension(width, height);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int count = viewPager.getAdapter().getCount();
        // With radius 4 and spacing 4 the gap is 12, so the dot centres fall at x = 4, 16 and 28.
        int gap = 2 * radius + spacing;
        int cy = radius;
        for (int i = 0; i < count; i++) {
            int cx = radius + i * gap;
            paint.setColor(inactiveColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }

        paint.setColor(activeColor);
        // The active dot is drawn last, over the grey dots. For example, page 0 with offset 0.5
        // gives cx = 4 + 0.5*12 = 10.
        float cx = radius + (currentPage + pageOffset) * gap;
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
