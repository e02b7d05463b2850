/*
 * Draws one dot per page for a LoopIndicator. Dots sit on a pitch of four radii, aligned left,
 * centre or right within the padding. Non-current dots get an optional fill and a stroke ring, and
 * the current dot is then painted over in the focus colour. Colours and sizes come from XML
 * attributes or setters; the colour and stroke setters rebuild the matching Paint. Width
 * measurement uses the same pitch, so wrap_content fits the row.
 */
package com.norvovo.jfapplib.widges.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norvovo.jfapplib.R;
import com.norvovo.jfapplib.device.DeviceInfo;

public class LoopCircleIndicator extends LoopIndicator {

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int defaultInnerColor;
    private final int defaultStrokeColor;
    private final int defaultFocusColor;
    private final int defaultStrokeWidth;
    private final int defaultRadius;

    /**
     * onDraw tests only for "center" and "right"; any other value, "left" included, aligns to the
     * left padding.
     */
    private String orientation;  // left center right
    private int innerColor;
    private int strokeColor;
    private int focusColor;
    private int strokeWidth;
    private int radius;

    public LoopCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Defaults are assigned first so edit-mode previews, which return before reading
        // attributes, still have every field set.
        orientation = "center";
        defaultInnerColor = Color.parseColor("#00000000");
        defaultStrokeColor = Color.parseColor("#FFF7F9FD");
        defaultFocusColor = Color.parseColor("#FFFFFFFF");
        defaultStrokeWidth = DeviceInfo.dpToPx(1.0F);
        defaultRadius = DeviceInfo.dpToPx(3.0F);

        innerColor = defaultInnerColor;
        strokeColor = defaultStrokeColor;
        focusColor = defaultFocusColor;
        strokeWidth = defaultStrokeWidth;
        radius = defaultRadius;

        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopCircleIndicator);
        orientation = typedArray.getString(R.styleable.LoopCircleIndicator_loopOriention);
        // A missing or empty attribute falls back to "center".
        orientation = TextUtils.isEmpty(orientation)? "center" : orientation;
        innerColor = typedArray.getColor(R.styleable.LoopCircleIndicator_innerColor, defaultInnerColor);
        strokeColor = typedArray.getColor(R.styleable.LoopCircleIndicator_strokeColor, defaultStrokeColor);
        focusColor = typedArray.getColor(R.styleable.LoopCircleIndicator_focuseColor, defaultFocusColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_strokeWidth, defaultStrokeWidth);
        radius = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_radius, defaultRadius);

        // Each Paint takes its colour or width from the fields, so they are built only after every
        // attribute is read.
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

        // Nothing is drawn until setData has given a positive count.
        if (count < 1) {
            return;
        }

        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        // Each dot takes four radii: a diameter of two plus a gap of two.
        int distance = radius * 4;
        float indexX;
        // The first centre sits one radius in from the top and left padding.
        float y = paddingTop + radius;
        float startX = paddingLeft + radius;

        // Example: width 200, no padding, radius 9 and count 3 give distance 36 and startX 9 + 100
        // - 54 = 55, so centres fall at 55, 91 and 127. For "right", startX is 9 + 200 - 108 =
        // 101.
        if(orientation.equals("center")) startX += (width - paddingLeft - paddingRight) / 2.0f - (count * distance) / 2.0f;
        else if(orientation.equals("right")) startX += width - paddingLeft - paddingRight - count * distance;


        // The fill shrinks by half the stroke so it stays inside the ring; radius 9 with stroke 2
        // gives 8.
        float innerRadius = radius;

        if (strokePaint.getStrokeWidth() > 0) {
            innerRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        // Draw stroked circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Every slot, the current one included, uses the same pitch from startX.
            indexX = startX + distance * iLoop;

            // Only paint fill if not completely transparent
            if (currentIndex != iLoop && innerPaint.getAlpha() > 0) {
                // The current slot gets no fill because the focus dot drawn after the loop covers
                // it.
                canvas.drawCircle(indexX, y, innerRadius, innerPaint);
            }

            // Only paint stroke if a stroke width was non-zero
            if (innerRadius != radius) {
                // The ring is centred on the full radius, so with stroke 2 and radius 9 it spans
                // radius 8 to 10.
                canvas.drawCircle(indexX, y, radius, strokePaint);
            }
        }

        // Drawn after the loop so the focus dot sits on top of the current slot's ring.
        canvas.drawCircle(startX + currentIndex * distance, y, radius, focusPaint);
    }

    @Override
    protected int measureWidth(int measureSpec) {
        final int widthMode = MeasureSpec.getMode(measureSpec);
        final int widthSize = MeasureSpec.getSize(measureSpec);
        int result;

        // Without an attached ViewPager, the given size is used in every mode.
        if (widthMode == MeasureSpec.EXACTLY || viewPager == null) {
            result = widthSize;
        } else {
            // One four-radius pitch per dot, as in onDraw. Example: count 3 and radius 9 give
            // 3 * 36 = 108px plus padding.
            result = getPaddingLeft() + getPaddingRight() + (count * radius * 4);

            // AT_MOST caps the natural width at the parent's limit.
            if (widthMode == MeasureSpec.AT_MOST) {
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
            // Example: radius 9 and no padding give 9 * 2 + 1 = 19px.
            result = radius * 2 + getPaddingTop() + getPaddingBottom() + 1;

            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }

        return result;
    }

    /**
     * Read on the next onDraw; this setter does not request a redraw.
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
        // The stroke width drives both the ring and the innerRadius shrink in onDraw.
        initStrokePaint();
    }

    public void setRadius(int radius) {
        // The radius is used by onDraw and by both measure methods.
        this.radius = radius;
    }

}
