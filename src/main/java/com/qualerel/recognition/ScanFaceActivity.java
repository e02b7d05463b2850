/*
 * Runs a portrait liveness check and returns its outcome to the caller. onCreate starts a
 * background licence check whose result comes back through the main-thread handler, which either
 * loads the Detector or ends the screen. The camera preview starts only once the detector is
 * loaded and the TextureView surface exists, whichever comes last; every preview frame then goes
 * to the detector, whose success or failure callback finishes the screen with the result extras.
 */
package com.qualerel.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.b.b_2;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.qualerel.recognition.util.CameraManager;
import com.qualerel.recognition.util.ScanErrorHandler;
import com.qualerel.recognition.util.ScanUtils;

/**
 * 人脸识别（活体检测），有单独的界面
 * <p>
 * Result extras, always with RESULT_OK: "status" ("0000" success, "0002" authorization failed,
 * "0003" cancelled, "0004" detection failed), "resultString", and on success "delta",
 * "faceByte" and "envByte" (JPEG bytes).
 */
public class ScanFaceActivity extends Activity implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener, Detector.DetectionListener {

    private CameraManager cameraManager;
    private ScanErrorHandler errorHandler;
    private Detector detector;
    private TextureView textureView;
    private TextView promptText;
    /**
     * This flag and surfaceReady gate startPreview; each is set by its own event, in either order.
     */
    private boolean detectorReady;
    private boolean surfaceReady;
    private String deviceInfo;

    /**
     * what 1 loads the detector, what 2 ends the screen with status "0002".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initDetector();
            } else if (msg.what == 2) {
                Toast.makeText(ScanFaceActivity.this, "授权失败", Toast.LENGTH_LONG).show();
                finishWith("0002", getString(ResourceIds.StringRes.aufail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.scanface_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cameraManager = new CameraManager(true, true);
        errorHandler = new ScanErrorHandler(this);
        detector = new Detector();
        textureView = findViewById(ResourceIds.IdRes.liveness_layout_textureview);
        promptText = findViewById(ResourceIds.IdRes.liveness_layout_promptText);
        textureView.setSurfaceTextureListener(this);
        authorize();
    }

    /**
     * 授权：联网获取活体检测的授权，成功后才加载检测器
     */
    private void authorize() {
        // The device id is read on the main thread before the worker starts.
        deviceInfo = ScanUtils.getDeviceId(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                b_2 authorizer = new b_2(ScanFaceActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(ScanFaceActivity.this);
                authorizer.a(licenseManager);
                authorizer.c(deviceInfo);
                // A value above zero from checkCachedLicense sends message 1 to load the detector;
                // zero or less sends message 2, ending the screen as an authorization failure.
                handler.sendEmptyMessage(licenseManager.checkCachedLicense() > 0 ? 1 : 2);
            }
        }).start();
    }

    private void initDetector() {
        // The licence thread can finish after the screen is gone, so a destroyed activity skips
        // loading.
        if (isDestroyed()) {
            return;
        }
        // On a failed init the error is shown and detectorReady stays false, so the preview never
        // starts.
        if (!detector.init(this, ScanUtils.readModel(this, ResourceIds.RawRes.livenessmodel))) {
            errorHandler.showError("检测器初始化失败");
            return;
        }
        detector.setDetectionListener(this);
        detectorReady = true;
        promptText.setText(ResourceIds.StringRes.steps);
        startPreview();
    }

    private void startPreview() {
        if (!detectorReady || !surfaceReady) {
            return;
        }
        // Whichever of initDetector and onSurfaceTextureAvailable runs second gets past the guard
        // and opens the camera; no camera or a failed open shows a permission hint instead.
        if (!CameraManager.isCameraAvailable() || cameraManager.openCamera(this) == null) {
            errorHandler.showError("无法获取摄像头数据，请检查是否已经打开摄像头权限。");
            return;
        }
        // The texture view takes its layout params from the camera manager before the preview
        // starts on its surface.
        RelativeLayout.LayoutParams params = cameraManager.getLayoutParams(this);
        textureView.setLayoutParams(params);
        cameraManager.startPreview(textureView.getSurfaceTexture());
        cameraManager.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame goes to the detector with the preview size and the camera angle for this
        // activity; the outcome arrives later through the detection callbacks.
        detector.doDetection(data, cameraManager.previewWidth, cameraManager.previewHeight,
                cameraManager.getCameraAngle(this));
    }

    @Override
    public void onDetectionSuccess(String delta, byte[] faceImage, byte[] envImage) {
        Intent intent = new Intent();
        intent.putExtra("status", "0000");
        intent.putExtra("resultString", getString(ResourceIds.StringRes.verify_success));
        intent.putExtra("delta", delta);
        intent.putExtra("faceByte", faceImage);
        intent.putExtra("envByte", envImage);
        // Success uses RESULT_OK like every other outcome, so callers tell outcomes apart only by
        // the status extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDetectionFailed(String failedType) {
        finishWith("0004", getString(ResourceIds.StringRes.liveness_detection_failed));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the flag keeps a later startPreview from opening the camera without a surface;
        // returning true lets the TextureView release the SurfaceTexture itself.
        surfaceReady = false;
        cameraManager.closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen ends only through finishWith with the cancelled
        // status.
        finishWith("0003", "取消操作");
    }

    private void finishWith(String status, String message) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        intent.putExtra("resultString", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Camera, detector and error handler are released on every destroy, whether or not the
        // surface callback has already closed the camera.
        cameraManager.closeCamera();
        detector.release();
        errorHandler.release();
    }
}
