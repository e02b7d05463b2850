package com.qualerel.qrcode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.qualerel.qrcode.decode.DecodeThread;

import java.util.Collection;
import java.util.Map;

/***
 * Forwards bitmap decode requests to the decode thread and reports its results to the capture manager.
 *
 */
final class DecodeHandler extends Handler {

    private final CaptureManager captureManager;
    private final DecodeThread decodeThread;

    /**
     * The handler runs on the looper of the thread that constructs it. Construction starts the
     * decode thread at once; quit ends it.
     */
    DecodeHandler(CaptureManager captureManager,
                  Collection<BarcodeFormat> decodeFormats,
                  Map<DecodeHintType, ?> baseHints,
                  String characterSet) {
        this.captureManager = captureManager;
        decodeThread = new DecodeThread(captureManager, decodeFormats, baseHints, characterSet, null);
        decodeThread.start();
    }

    void quit() {
        Message.obtain(decodeThread.getHandler(), ResourceIds.MessageIds.tcqr__quit).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ResourceIds.MessageIds.tcqr__decode_bitmap) {
            // Re-posts the bitmap to the decode thread's handler so decoding runs off this
            // handler's thread.
            Message m = Message.obtain(decodeThread.getHandler(), ResourceIds.MessageIds.tcqr__decode_bitmap, message.obj);
            m.sendToTarget();
        } else if (message.what == ResourceIds.MessageIds.tcqr__decode_succeeded) {
            // A bitmap decode yields no preview image, so the callback gets a null image and scale
            // 0.
            captureManager.handleDecode((Result) message.obj, null, 0);
        } else if (message.what == ResourceIds.MessageIds.tcqr__decode_failed) {
            captureManager.notifyDecodeFailed();
        }
    }

}
