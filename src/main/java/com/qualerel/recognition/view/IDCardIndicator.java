package com.qualerel.recognition.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The card-shaped frame the user lines the ID card up with, over the camera preview (portrait).
 * getPosition gives the frame as fractions of the view's size.
 */
public class IDCardIndicator extends View {

    /**
     * Width / height of an ID card (85.6 x 54 mm).
     */
    protected static final float CARD_RATIO = 85.6f / 54f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Rect frame = new Rect();
    protected boolean vertical;
    protected com.megvii.a.a.a_2.a_3 side;
    protected int backColor;
    private volatile int requestedColor;

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(boolean vertical, com.megvii.a.a.a_2.a_3 side) {
        this.vertical = vertical;
        this.side = side;
        invalidate();
    }

    /**
     * Fill colour inside the frame; may be called from any thread.
     */
    public void setBackColor(Activity activity, final int color) {
        if (requestedColor == color) {
            return;
        }
        requestedColor = color;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backColor = color;
                invalidate();
            }
        });
    }

    /**
     * Width share of the frame in the view.
     */
    protected float widthShare() {
        return 0.8f;
    }

    protected void computeFrame(int width, int height) {
        int fw = (int) (width * widthShare());
        int fh = (int) (fw / CARD_RATIO);
        if (fh > height * 0.8f) {
            fh = (int) (height * 0.8f);
            fw = (int) (fh * CARD_RATIO);
        }
        int left = (width - fw) / 2;
        int top = (height - fh) / 2;
        frame.set(left, top, left + fw, top + fh);
    }

    public RectF getPosition() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return new RectF(0, 0, 1, 1);
        }
        computeFrame(width, height);
        return new RectF((float) frame.left / width, (float) frame.top / height,
                (float) frame.right / width, (float) frame.bottom / height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeFrame(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        // dim outside the frame
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        if (backColor != 0) {
            paint.setColor(backColor);
            canvas.drawRect(frame, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(frame, paint);
    }
}
