package com.qualerel.qrcode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.qualerel.qrcode.camera.CameraManager;
import com.qualerel.qrcode.decode.DecodeThread;

import java.util.Collection;
import java.util.Map;

/***
 * Runs the preview / decode loop of the camera: asks for a frame, lets the decode thread read it,
 * and asks for the next one until a code is found.
 *
 */
final class CaptureHandler extends Handler {

    private final CaptureManager captureManager;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private boolean previewing;

    CaptureHandler(CaptureManager captureManager,
                   Collection<BarcodeFormat> decodeFormats,
                   Map<DecodeHintType, ?> baseHints,
                   String characterSet,
                   CameraManager cameraManager) {
        this.captureManager = captureManager;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(captureManager, decodeFormats, baseHints, characterSet, null);
        decodeThread.start();

        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        captureManager.notifyCameraReady();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ResourceIds.MessageIds.tcqr__restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == ResourceIds.MessageIds.tcqr__decode_succeeded) {
            previewing = false;
            captureManager.handleDecode((Result) message.obj, null, 1.0f);
        } else if (message.what == ResourceIds.MessageIds.tcqr__decode_failed) {
            // Nothing found in this frame: ask for the next one.
            previewing = true;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), ResourceIds.MessageIds.tcqr__decode_camera);
        }
    }

    void quit() {
        previewing = false;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), ResourceIds.MessageIds.tcqr__quit).sendToTarget();
        try {
            // Wait at most half a second; should be enough time.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Be absolutely sure we don't send any queued up messages.
        removeMessages(ResourceIds.MessageIds.tcqr__decode_succeeded);
        removeMessages(ResourceIds.MessageIds.tcqr__decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (!previewing) {
            previewing = true;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), ResourceIds.MessageIds.tcqr__decode_camera);
            captureManager.drawViewfinder();
        }
    }
}
