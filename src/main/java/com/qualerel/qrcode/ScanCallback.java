/*
 * Receives what CaptureManager reports: camera ready, a decoded result, a failed decode, or a
 * camera open error.
 */
package com.qualerel.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ScanCallback {

    /**
     * 相机就绪
     */
    void onCameraReady();

    /**
     * 扫描成功
     */
    void onScanSuccess(Result rawResult, Bitmap image, float scaleFactor);

    /**
     * 扫描失败
     */
    void onScanFailed();

    /**
     * 相机错误
     */
    void onCameraError();

}
