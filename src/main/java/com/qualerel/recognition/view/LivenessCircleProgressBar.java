/*
 * Draws a square circular progress ring: a black full-circle track with a cyan arc over it,
 * sweeping clockwise from the top in proportion to progress/max. onMeasure forces a square of the
 * smaller measured side and splits half of it between stroke width and radius in a fixed 20:75
 * ratio. onDraw reads those two fields, so layout must run before drawing gives sensible geometry.
 * setProgress triggers a redraw; setMax only stores the value.
 */
package com.qualerel.recognition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.recognition.ResourceIds;

@NBSInstrumented
public class LivenessCircleProgressBar extends View {
    /**
     * progress and max start equal, so a fresh view draws a full ring until setProgress is called.
     */
    private int progress = 100;
    private int max = 100;
    private int strokeWidth = 20;
    private int radius = 75;
    private static final int BASE_STROKE_WIDTH = 20;
    private static final int BASE_RADIUS = 75;

    private SweepGradient gradient = null;
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    private final TextPaint textPaint = new TextPaint();

    private Bitmap bitmap = null;

    public LivenessCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), ResourceIds.DrawableRes.liveness_circle);
        gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{0xFFFE9A8E, 0xFF3FD1E4, 0xFFDC968E}, null);
    }

    public int getMax() {
        return max;
    }

    /**
     * Unlike setProgress there is no invalidate, so a changed max shows only when the view next
     * redraws for another reason.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes regardless of mode, so an UNSPECIFIED spec of size 0 yields a 0x0
        // view with zero stroke and radius.
        int finalWidth = width > height ? height : width;
        // 按原有比例把半边长分配给描边宽度和半径
        int stroke = BASE_STROKE_WIDTH;
        int r = BASE_RADIUS;
        int total = stroke + r;
        int half = finalWidth / 2;
        // Integer split of the half side in the 20:75 ratio, e.g. side 300: half 150, stroke
        // 20*150/95 = 31, radius 150*75/95 = 118; truncation leaves radius+stroke at 149, never
        // above half.
        strokeWidth = stroke * half / total;
        radius = half * r / total;
        setMeasuredDimension(finalWidth, finalWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The center sits at radius+strokeWidth, and the stroke straddles the path, so the ring
        // spans strokeWidth/2 to 2*radius+1.5*strokeWidth, inside the 2*(radius+strokeWidth)
        // square.
        canvas.drawCircle(radius + strokeWidth, radius
                + strokeWidth, radius, paint);
        paint.setColor(0xFF3FD1E4);
        // Same bounds as the circle, so the arc lies exactly on the track.
        arcRect.set(strokeWidth, strokeWidth, radius * 2 + strokeWidth,
                radius * 2 + strokeWidth);
        // Starts at -90 degrees (12 o'clock); progress 50 of max 100 gives 50/100*360 = 180
        // degrees clockwise, and the float cast keeps the ratio from truncating to 0.
        canvas.drawArc(arcRect, -90, (float) progress / max * 360f, false, paint);
        // Reset clears all paint state, so every draw must reapply each setting above.
        paint.reset();
    }
}
