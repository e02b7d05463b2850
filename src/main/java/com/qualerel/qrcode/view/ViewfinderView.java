/*
 * Draws the scan overlay from the framing rect of the CameraManager given through
 * setCameraManager, and keeps itself animating: each onDraw moves the laser down and schedules a
 * redraw of the frame area 20 ms later, so the loop runs for as long as the view keeps drawing.
 * Nothing is drawn until a camera manager is set.
 */
package com.qualerel.qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qualerel.qrcode.ResourceIds;
import com.qualerel.qrcode.camera.CameraManager;

/**
 * Drawn over the camera preview: a dim mask around the scan frame, the frame's corners and a
 * moving laser line.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    /**
     * Pixels the laser line moves down on each redraw.
     */
    private static final int LASER_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int frameColor;
    private final int laserColor;
    private final int maskColor;
    private final int frameLength;
    private final int frameWidth;
    private final int frameMargin;
    private CameraManager cameraManager;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Colors and sizes come from XML attributes, falling back to color resources, 20 dp corner
        // length and 4 dp corner thickness; e.g. at density 3 those are 60 and 12 pixels, and the
        // margin defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ViewfinderStyleable.ViewfinderView);
        frameColor = a.getColor(ResourceIds.ViewfinderStyleable.ViewfinderView_frameColor,
                getResources().getColor(ResourceIds.ColorIds.tcqr__vfv_frame_color));
        laserColor = a.getColor(ResourceIds.ViewfinderStyleable.ViewfinderView_laserColor,
                getResources().getColor(ResourceIds.ColorIds.tcqr__vfv_laser_color));
        maskColor = a.getColor(ResourceIds.ViewfinderStyleable.ViewfinderView_maskColor,
                getResources().getColor(ResourceIds.ColorIds.tcqr__vfv_mask_color));
        frameLength = a.getDimensionPixelSize(ResourceIds.ViewfinderStyleable.ViewfinderView_frameLength, (int) (20 * density));
        frameWidth = a.getDimensionPixelSize(ResourceIds.ViewfinderStyleable.ViewfinderView_frameWidth, (int) (4 * density));
        frameMargin = a.getDimensionPixelSize(ResourceIds.ViewfinderStyleable.ViewfinderView_frameMargin, 0);
        // Recycled only after every value has been read.
        a.recycle();
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        // Redraws the whole view, not only the frame area.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Dim everything outside the frame.
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start one pixel past frame.right and frame.bottom, so the
        // undimmed window covers the frame including its last row and column.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // The four corners.
        int l = frame.left - frameMargin;
        int t = frame.top - frameMargin;
        int r = frame.right + frameMargin;
        int b = frame.bottom + frameMargin;
        paint.setColor(frameColor);
        canvas.drawRect(l, t, l + frameLength, t + frameWidth, paint);
        canvas.drawRect(l, t, l + frameWidth, t + frameLength, paint);
        canvas.drawRect(r - frameLength, t, r, t + frameWidth, paint);
        canvas.drawRect(r - frameWidth, t, r, t + frameLength, paint);
        canvas.drawRect(l, b - frameWidth, l + frameLength, b, paint);
        canvas.drawRect(l, b - frameLength, l + frameWidth, b, paint);
        canvas.drawRect(r - frameLength, b - frameWidth, r, b, paint);
        canvas.drawRect(r - frameWidth, b - frameLength, r, b, paint);

        // The laser line moves down the frame.
        laserOffset = (laserOffset + LASER_STEP) % Math.max(1, frame.height());
        paint.setColor(laserColor);
        // The line is three pixels tall around the offset and inset slightly from the frame's
        // sides.
        canvas.drawRect(frame.left + 2, frame.top + laserOffset - 1, frame.right - 1, frame.top + laserOffset + 2, paint);

        // Only the frame area is scheduled for the next redraw, 20 ms from now.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
