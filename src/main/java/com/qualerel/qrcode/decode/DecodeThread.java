/*
 * Runs a looper thread that decodes barcodes with ZXing's MultiFormatReader. The constructor
 * builds the hint map once; run creates a Handler on the thread, and getHandler blocks callers
 * until it exists, so the thread must be started before getHandler is called. Camera frames sent
 * as tcqr__decode_camera are decoded with one reused reader, bitmaps sent as tcqr__decode_bitmap
 * with a fresh reader each, and tcqr__quit stops the loop. The result handler is fetched from the
 * CaptureManager at the moment each decode finishes.
 */
package com.qualerel.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.qualerel.qrcode.CaptureManager;
import com.qualerel.qrcode.ResourceIds;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that does the ZXing decoding, for camera frames and for bitmaps.
 * Camera results go to the capture manager's activity handler, bitmap results to its decode
 * handler, as tcqr__decode_succeeded (obj Result) or tcqr__decode_failed.
 */
public final class DecodeThread extends Thread {

    private final CaptureManager captureManager;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Opened once run has made the handler, which releases every caller waiting in getHandler.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureManager captureManager,
                        Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints,
                        String characterSet,
                        ResultPointCallback resultPointCallback) {
        super("tcqr-decode");
        this.captureManager = captureManager;
        // Hints are copied into a new map, so later changes to baseHints do not reach this
        // thread's readers.
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty format list means QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /**
     * Waits until the thread's looper runs.
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // When interrupted, the wait ends early and the interrupt flag is restored; the
            // handler may still be null then.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the Handler is made, so the handler binds to this thread
        // and its messages run here.
        Looper.prepare();
        // Made on this thread and used only for camera frames, so its hints are set once rather
        // than per frame.
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == ResourceIds.MessageIds.tcqr__decode_camera) {
                    decodeFrame(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == ResourceIds.MessageIds.tcqr__decode_bitmap) {
                    decodeBitmap((Bitmap) message.obj);
                } else if (message.what == ResourceIds.MessageIds.tcqr__quit) {
                    // Ends Looper.loop below, so run returns and the thread ends; messages still
                    // queued are dropped.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decodeFrame(MultiFormatReader reader, byte[] data, int width, int height) {
        Result rawResult = null;
        // Without a camera manager nothing is decoded and the frame is reported as a failure.
        if (captureManager.getCameraManager() != null) {
            rawResult = decode(reader, captureManager.getCameraManager().buildLuminanceSource(data, width, height));
        }
        Handler target = captureManager.getActivityHandler();
        // With no activity handler the outcome is discarded and no message is sent.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(target, ResourceIds.MessageIds.tcqr__decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(target, ResourceIds.MessageIds.tcqr__decode_failed).sendToTarget();
        }
    }

    private void decodeBitmap(Bitmap bitmap) {
        Result rawResult = decodeBitmap(bitmap, hints);
        // Bitmap outcomes go to the decode handler, not the activity handler, so a picked picture
        // and the live camera loop have separate receivers.
        Handler target = captureManager.getDecodeHandler();
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(target, ResourceIds.MessageIds.tcqr__decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(target, ResourceIds.MessageIds.tcqr__decode_failed).sendToTarget();
        }
    }

    /**
     * Decodes a QR code in a bitmap; null when there is none.
     */
    public static Result decodeBitmap(Bitmap bitmap, Map<DecodeHintType, ?> hints) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are read as packed ARGB ints with a row stride equal to the width, which
        // RGBLuminanceSource turns into grey levels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        return decode(reader, new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * Any ReaderException, such as no code found or a bad checksum, becomes null, and reset in
     * finally clears reader state in both cases before the next decode.
     */
    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
