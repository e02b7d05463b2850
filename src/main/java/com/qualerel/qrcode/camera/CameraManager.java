/*
 * Owns one android.hardware.Camera. open picks and opens a camera and binds it to a SurfaceHolder,
 * startPreview and stopPreview run its preview, and requestPreviewFrame sends one frame at a time
 * to a Handler for decoding. Every method that touches the camera is synchronized on the instance,
 * and the preview, torch and frame calls do nothing while no camera is open. getFramingRect works
 * out the on-screen scan square from display size and settings and caches it until close. A caller
 * opens, starts the preview, requests frames, then closes.
 */
package com.qualerel.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.qualerel.utils.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, runs its preview into a surface and hands single preview frames to the
 * decoder.
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    private final Context context;
    /**
     * Read by open and getFramingRect, so replaced settings take effect only at the next open or
     * the next rect computed after a close.
     */
    private CameraSettings settings = new CameraSettings();
    private Camera camera;
    /**
     * Tracks whether the preview runs, so start and stop are not repeated and frame requests are
     * refused while it is stopped.
     */
    private boolean previewing;
    /**
     * Taken from the camera parameters at open; frames are delivered only while it is set.
     */
    private Point previewSize;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setSettings(CameraSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and sets the surface for its preview.
     *
     * @throws IOException when the device has no camera or it can't be opened
     */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        // A second open while a camera is held returns at once, so the new holder is not bound.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("No camera on this device");
        }
        int id = settings.getRequestedCameraId();
        // An out-of-range id, the default -1 included, falls back to the first back-facing camera,
        // or to camera 0 when none faces back; e.g. two cameras with the back one at index 1 give
        // id 1.
        if (id < 0 || id >= count) {
            id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
        }
        Camera theCamera = Camera.open(id);
        if (theCamera == null) {
            throw new IOException("Camera " + id + " could not be opened");
        }
        camera = theCamera;
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        // The current preview size is read, not set, so frames come at whatever size the camera
        // already uses.
        Camera.Size size = parameters.getPreviewSize();
        if (size != null) {
            previewSize = new Point(size.width, size.height);
        }
        if (settings.isAutoFocus()) {
            List<String> modes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is applied only when the device lists it; otherwise the
            // parameters stay as they were.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        }
        // Rotates the on-screen preview 90 degrees for portrait; the bytes given to preview
        // callbacks keep the sensor's own orientation.
        camera.setDisplayOrientation(90);
    }

    public synchronized void close() {
        if (camera != null) {
            // The preview is stopped before release, and framingRect is cleared so the next call
            // recomputes it.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first means a frame already requested is not
            // delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Turns the flash light on or off; without a camera nothing happens.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the device does not list leaves the flash as it is, and parameter errors are
            // logged rather than thrown.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            LogUtils.warn(TAG, "Unable to set torch", e);
        }
    }

    /**
     * Asks for one preview frame; it arrives at the handler as message {@code what} with the
     * frame bytes in obj and the frame width/height in arg1/arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // While no camera is open or the preview is stopped, the request is dropped and the
        // handler gets no message.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // A one-shot callback delivers a single frame, so each further frame needs a
                    // new request; the size is copied once so the message carries one consistent
                    // pair.
                    Point size = previewSize;
                    if (handler != null && size != null) {
                        handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * The square scan frame in screen coordinates.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // E.g. a 1080x1920 screen with ratio 0.625 gives side 675, left (1080-675)/2 = 202 and
            // top (1920-675)/3 = 415, so Rect(202, 415, 877, 1090), a square a third of the way
            // down rather than centred.
            int side = (int) (Math.min(dm.widthPixels, dm.heightPixels) * settings.getFramingRatio());
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * Builds the luminance source of a preview frame (the whole frame, Y plane).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Uses the whole frame, with no crop and no mirroring, so the framing rect plays no part
        // in what is decoded.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
