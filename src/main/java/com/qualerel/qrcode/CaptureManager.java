package com.qualerel.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.qualerel.qrcode.camera.CameraManager;
import com.qualerel.qrcode.scan.InactivityTimer;
import com.qualerel.qrcode.view.ViewfinderView;
import com.qualerel.utils.LogUtils;

import java.io.IOException;

/***
 * Drives the camera preview and decoding for a scan screen and reports the outcome to a {@link ScanCallback}.
 *
 */

public final class CaptureManager implements SurfaceHolder.Callback {

    private static final String TAG = "e";

    private CameraManager cameraManager;
    private CaptureHandler activityHandler;
    private InactivityTimer inactivityTimer;
    private ViewfinderView viewfinderView;

    /**
     * Once true, handleDecode drops results until restartPreviewAfterDelay clears it.
     */
    private boolean scanPaused;
    private boolean hasSurface;
    private DecodeHandler decodeHandler;

    private Activity activity;
    private ScanCallback callback;
    private CaptureConfig config;

    public CaptureManager(Activity activity, ScanCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Builds a Handler and starts the decode thread here, so the constructor must run on a
        // thread with a Looper.
        decodeHandler = new DecodeHandler(this, null, null, null);
        config = new CaptureConfig();
    }

    public Handler getActivityHandler() {
        return activityHandler;
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Unpausing happens immediately, even though the preview restart is delayed.
        scanPaused = false;
        if (activityHandler != null) {
            activityHandler.sendEmptyMessageDelayed(ResourceIds.MessageIds.tcqr__restart_preview, delayMS);
        }
    }

    public void decodeImage(Bitmap bitmap) {
        if (decodeHandler != null) {
            Message m = Message.obtain(decodeHandler, ResourceIds.MessageIds.tcqr__decode_bitmap, bitmap);
            m.sendToTarget();
        }
    }

    public boolean isCaptureKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_FOCUS;
    }

    /**
     * Must run before initCapture, which starts the timer created here.
     */
    public void onResume() {
        inactivityTimer = new InactivityTimer(activity, config.getScanOptions());

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void initCapture(ViewfinderView viewfinderView, SurfaceView surfaceView) {
        cameraManager = new CameraManager(activity.getApplication());
        cameraManager.setSettings(config.getDecoder());

        this.viewfinderView = viewfinderView;
        this.viewfinderView.setCameraManager(cameraManager);

        // Cleared so that openCamera builds a fresh CaptureHandler for this camera.
        activityHandler = null;

        activity.setRequestedOrientation(config.getOrientation());

        inactivityTimer.start();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface already exists, so open the camera on it directly.
            openCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    public void onPause(SurfaceView surfaceView) {
        if (activityHandler != null) {
            // The handler is quit before the camera is closed.
            activityHandler.quit();
            activityHandler = null;
        }
        inactivityTimer.close();
        cameraManager.close();
        // Take out the callback added in initCapture() so it does not open the camera again after pausing.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * Ends the decode thread that the constructor started.
     */
    public void onDestroy() {
        decodeHandler.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; openCamera then throws.
        if (holder == null) {
            LogUtils.error(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera once per surface lifetime. surfaceDestroyed resets the flag.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Passes a decoded result to the callback once; further results are ignored
     * until the preview is restarted.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The decoded bitmap, if any.
     * @param scaleFactor amount by which the bitmap was scaled
     */
    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (scanPaused) {
            return;
        }
        // Set before the callback so results arriving during or after it are dropped. Without a
        // callback it is reset so scanning continues.
        scanPaused = true;

        inactivityTimer.onActivity();

        if (callback != null) {
            callback.onScanSuccess(rawResult, barcode, scaleFactor);
        } else {
            scanPaused = false;
        }
    }

    /**
     * Opens the camera on the given surface and creates the preview handler.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera returns early without creating a new handler.
        if (cameraManager.isOpen()) {
            LogUtils.warn(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.open(holder);
            // The handler is created only after the camera opened. Open failures are reported
            // through onCameraError instead.
            if (activityHandler == null) {
                activityHandler = new CaptureHandler(this, null, null, null, cameraManager);
            }
        } catch (IOException ioe) {
            LogUtils.warn(TAG, ioe);
            notifyCameraError();
        } catch (RuntimeException e) {
            LogUtils.warn(TAG, "Unexpected error initializing camera", e);
            notifyCameraError();
        }
    }

    void notifyCameraReady() {
        if (callback != null) {
            callback.onCameraReady();
        }
    }

    void notifyDecodeFailed() {
        if (callback != null) {
            // A failure also pauses scanning until restart, but only when a callback exists.
            scanPaused = true;
            callback.onScanFailed();
        }
    }

    /**
     * Requires initCapture to have run first, which sets viewfinderView.
     */
    void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void notifyCameraError() {
        if (callback != null) {
            callback.onCameraError();
        }
    }
}
