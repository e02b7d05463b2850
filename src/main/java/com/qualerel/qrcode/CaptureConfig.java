/*
 * Bundles the settings CaptureManager reads when it starts scanning. Scan options go to the
 * inactivity timer, camera settings to the camera manager, and orientation to the activity.
 */
package com.qualerel.qrcode;

import android.content.pm.ActivityInfo;

import com.qualerel.qrcode.camera.CameraSettings;
import com.qualerel.qrcode.scan.ScanOptions;

public class CaptureConfig {

    /**
     * 扫描参数配置
     */
    private ScanOptions scanOptions;

    private CameraSettings decoder;

    private int orientation;

    public CaptureConfig() {
        scanOptions = new ScanOptions();
        decoder = new CameraSettings();
        // There is no setter, so the requested orientation always stays sensor-driven portrait.
        orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public ScanOptions getScanOptions() {
        return scanOptions;
    }

    public CameraSettings getDecoder() {
        return decoder;
    }

    public int getOrientation() {
        return orientation;
    }
}
