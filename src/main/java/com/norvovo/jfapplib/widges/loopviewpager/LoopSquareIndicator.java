/*
 * Bar-style counterpart of LoopCircleIndicator. Each page is a rectangle of the set length and
 * height, spaced by space, and the row is aligned left, centre or right within the padding.
 * Non-current bars get the inner fill and an optional outline, then the current bar is painted
 * over in the focus colour. Attributes are read from the LoopCircleIndicator styleable, with bar
 * length, height and spacing taken from its loop entries. The static defaults are computed once
 * from the screen density when the class loads.
 */
package com.norvovo.jfapplib.widges.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norvovo.jfapplib.R;
import com.norvovo.jfapplib.device.DeviceInfo;

public class LoopSquareIndicator extends LoopIndicator implements ViewPager.OnPageChangeListener {

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final static int defaultInnerColor = Color.parseColor("#FF545D6E");
    private final static int defaultStrokeColor = Color.parseColor("#00000000");
    private final static int defaultFocusColor = Color.parseColor("#FF6DB7F9");
    private final static int defaultStrokeWidth = DeviceInfo.dpToPx(1.0F);
    private final static int defaultLength = DeviceInfo.dpToPx(17.0F);
    private final static int defaultHeight = DeviceInfo.dpToPx(3.0F);
    private final static int defaultSpace = DeviceInfo.dpToPx(3.0F);

    /**
     * Only "center" and "right" are tested; anything else aligns the bars to the left padding.
     */
    private String orientation;  // left center right
    private int innerColor;
    private int strokeColor;
    private int focusColor;
    private int strokeWidth;
    private int length;
    private int height;
    private int space;

    public LoopSquareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Defaults come first, so the edit-mode early return still leaves every field set.
        orientation = "center";
        innerColor = defaultInnerColor;
        strokeColor = defaultStrokeColor;
        focusColor = defaultFocusColor;
        strokeWidth = defaultStrokeWidth;
        length = defaultLength;
        height = defaultHeight;
        space = defaultSpace;

        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopCircleIndicator);
        orientation = typedArray.getString(R.styleable.LoopCircleIndicator_loopOriention);
        // A missing or empty orientation becomes "center".
        orientation = TextUtils.isEmpty(orientation)? "center" : orientation;
        innerColor = typedArray.getColor(R.styleable.LoopCircleIndicator_innerColor, defaultInnerColor);
        strokeColor = typedArray.getColor(R.styleable.LoopCircleIndicator_strokeColor, defaultStrokeColor);
        focusColor = typedArray.getColor(R.styleable.LoopCircleIndicator_focuseColor, defaultFocusColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_strokeWidth, defaultStrokeWidth);
        length = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopLength, defaultLength);
        height = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopHeight, defaultHeight);
        space = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopSpace, defaultSpace);

        // The Paints read the fields, so they are built after every attribute is read.
        initPaints();

        typedArray.recycle();
    }

    private void initPaints() {
        initInnerPaint();
        initStrokePaint();
        initFocusPaint();
    }

    private void initFocusPaint() {
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(focusColor);
    }

    private void initStrokePaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void initInnerPaint() {
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(innerColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No bars are drawn until setData supplies a positive count.
        if (count < 1) {
            return;
        }

        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        // The pitch per bar is its length plus one gap.
        int distance = length + space;
        float startX = paddingLeft;
        float startY = paddingTop;

        // Example: width 200, no padding, length 20, space 5 and count 4 give distance 25 and
        // startX 100 - 50 = 50. Bars then start at 50, 75, 100 and 125, and the last ends at 145.
        // For "right", startX is 200 - 100 = 100.
        if(orientation.equals("center")) startX += (width - paddingLeft - paddingRight) / 2.0f - (count * distance) / 2.0f;
        else if(orientation.equals("right")) startX += width - paddingLeft - paddingRight - count * distance;

        // innerHeight only serves the outline test below; every bar is drawn at the full height.
        float innerHeight = height;

        // Any positive stroke width drops innerHeight below height, which turns the outline on.
        if (strokePaint.getStrokeWidth() > 0) {
            innerHeight -= strokePaint.getStrokeWidth() / 2.0f;
        }

        // Draw stroked rects
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float indexX = startX + distance * iLoop;

            // Only paint fill if not completely transparent
            if (currentIndex != iLoop && innerPaint.getAlpha() > 0) {
                // The current slot gets no fill because the focus bar drawn after the loop covers
                // it.
                canvas.drawRect(indexX, startY, indexX + length, startY + height, innerPaint);
            }

            // Only paint stroke if a stroke width was non-zero
            if (innerHeight != height) {
                // The outline traces the fill's rectangle, so with stroke 2 it reaches 1px outside
                // it.
                canvas.drawRect(indexX, startY, indexX + length, startY + height, strokePaint);
            }
        }
        // Drawn last so the focus bar sits on top of the current slot's outline.
        float indexX = startX + currentIndex * distance;
        canvas.drawRect(indexX, startY, indexX + length, startY + height, focusPaint);
    }

    @Override
    protected int measureWidth(int measureSpec) {
        final int widthMode = MeasureSpec.getMode(measureSpec);
        final int widthSize = MeasureSpec.getSize(measureSpec);
        int result;

        // With no pager attached, the given size is used in every mode.
        if (widthMode == MeasureSpec.EXACTLY || viewPager == null) {
            result = widthSize;
        } else {
            // Uses the same pitch as onDraw, trailing gap included: count 4, length 20 and space 5
            // give 100px plus padding.
            result = getPaddingLeft() + getPaddingRight() + (count * length) + (count * space);

            if (widthMode == MeasureSpec.AT_MOST) {
                // AT_MOST limits the natural width to the parent's size.
                result = Math.min(result, widthSize);
            }
        }

        return result;
    }

    @Override
    protected int measureHeight(int measureSpec) {
        final int heightMode = MeasureSpec.getMode(measureSpec);
        final int heightSize = MeasureSpec.getSize(measureSpec);
        int result;

        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            // Example: height 9 with no padding measures 9 + 1 = 10px.
            result = height + getPaddingTop() + getPaddingBottom() + 1;

            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }

        return result;
    }

    /**
     * Read in onDraw; no redraw is requested here.
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        // Rebuilds the fill Paint so the next draw uses the new colour.
        initInnerPaint();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        initStrokePaint();
    }

    public void setFocuseColor(int focuseColor) {
        this.focusColor = focuseColor;
        initFocusPaint();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The stroke width sets both the outline and the innerHeight test in onDraw.
        initStrokePaint();
    }

    public void setLength(int length) {
        // length, height and space feed both onDraw and the measure methods; these setters trigger
        // neither.
        this.length = length;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
