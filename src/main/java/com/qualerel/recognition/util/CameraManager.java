/*
 * Opens the first camera facing the wanted way (back by default, front when asked), picks its
 * preview size and sets its display orientation. Callers then size their view with
 * getLayoutParams, start the preview on a SurfaceTexture, take frames through setPreviewCallback
 * and finish with closeCamera. The open camera, its id and the preview size are shared state:
 * getCameraAngle reads cameraId, and getLayoutParams reads previewWidth and previewHeight, so both
 * give real results only after openCamera. The methods that use the camera return without effect
 * while it is null, as after a failed open or after closeCamera.
 */
package com.qualerel.recognition.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * 识别界面的摄像头：打开、预览、取帧、对焦
 */
public class CameraManager {

    /**
     * Size actually set on the camera, read back in openCamera; it stays 0 until then, which
     * getLayoutParams treats as unknown.
     */
    public int previewWidth;
    public int previewHeight;

    /**
     * When true, getLayoutParams swaps the preview's width and height to lay it out on a portrait
     * screen.
     */
    private final boolean vertical;
    private final boolean front;
    private Camera camera;
    private int cameraId;

    public CameraManager(boolean vertical) {
        this(vertical, false);
    }

    /**
     * @param front true to use the front-facing camera (face scan)
     */
    public CameraManager(boolean vertical, boolean front) {
        this.vertical = vertical;
        this.front = front;
    }

    public static boolean isCameraAvailable() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * @return the opened camera, or null when it can't be opened
     */
    public Camera openCamera(Activity activity) {
        try {
            // Falls back to camera 0 when no camera faces the wanted way.
            cameraId = 0;
            int want = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == want) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                camera.setParameters(params);
            }
            // Read back rather than taken from size, since with no fitting size the camera keeps
            // its own default.
            Camera.Size actual = camera.getParameters().getPreviewSize();
            previewWidth = actual.width;
            previewHeight = actual.height;
            camera.setDisplayOrientation(getCameraAngle(activity));
            return camera;
        } catch (Exception e) {
            // Releases a camera opened before the failure, for example when getParameters or
            // setParameters throws, so it is not left held.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return null;
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        // Among 640x480, 1920x1080 and 3840x2160 this picks 1920x1080, the largest area not above
        // 2,073,600 pixels; it returns null when no size fits.
        for (Camera.Size s : sizes) {
            // The largest size up to 1920x1080 is good enough for recognition.
            if (s.width * s.height <= 1920 * 1080 && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Preview size scaled to fill the screen width (landscape) or height (portrait) with the
     * preview's aspect ratio, centred.
     */
    public RelativeLayout.LayoutParams getLayoutParams(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = vertical ? previewHeight : previewWidth;
        int h = vertical ? previewWidth : previewHeight;
        RelativeLayout.LayoutParams params;
        // Before openCamera has set a size, the view just fills its parent.
        if (w <= 0 || h <= 0) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            // The smaller scale keeps the whole preview on screen: on a 1080x2340 screen, a
            // vertical 1920x1080 preview gives w=1080, h=1920, scale min(1.0, 1.21875) = 1.0, so
            // 1080x1920 centred.
            float scale = Math.min((float) dm.widthPixels / w, (float) dm.heightPixels / h);
            params = new RelativeLayout.LayoutParams((int) (w * scale), (int) (h * scale));
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            autoFocus();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void autoFocus() {
        if (camera == null) {
            return;
        }
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // the camera may not support focusing
        }
    }

    /**
     * Degrees the preview must turn to appear upright on the current display.
     */
    public int getCameraAngle(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the preview is mirrored, so the angle is negated; orientation 270 with
            // the display at 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
