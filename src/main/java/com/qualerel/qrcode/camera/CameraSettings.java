package com.qualerel.qrcode.camera;

/**
 * 相机参数
 */
public class CameraSettings {

    /**
     * -1 means the first back-facing camera.
     */
    private int requestedCameraId = -1;

    private boolean autoFocus = true;

    /**
     * Side of the square scan frame, as a fraction of the screen's shorter side.
     */
    private float framingRatio = 0.625f;

    public int getRequestedCameraId() {
        return requestedCameraId;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public float getFramingRatio() {
        return framingRatio;
    }
}
