/*
 * Exercises CaptureManager's decode path without a camera. A bitmap goes in through decodeImage,
 * is decoded on another thread, and the result reaches a ScanCallback through the main looper,
 * which the test must pump itself. Recorder counts events so waitFor can tell when the n-th answer
 * arrived. A failed decode pauses scanning until restartPreviewAfterDelay. The last test checks
 * that the literal ids in ResourceIds equal the app's generated R values.
 */
package com.qualerel.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    /** Records what the capture manager reports. */
    static class Recorder implements ScanCallback {
        /**
         * Fields are volatile so a write made from a callback is seen by the polling loop.
         */
        volatile String text;
        volatile int failures;
        /**
         * Counts successes and failures together; waitFor uses it as the ordinal of the answer it
         * waits for.
         */
        volatile int events;

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onScanSuccess(Result rawResult, Bitmap image, float scaleFactor) {
            text = rawResult.getText();
            events++;
        }

        @Override
        public void onScanFailed() {
            failures++;
            events++;
        }

        @Override
        public void onCameraError() {
        }
    }

    /**
     * Encodes the text with ZXing's QRCodeWriter at 200x200 and paints each set module opaque
     * black and every other module opaque white. Width and height are read back from the matrix
     * instead of assuming 200.
     */
    static Bitmap qrBitmap(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The index is row-major to match setPixels with a stride of w; for example, pixel
                // (3, 2) at w = 200 lands at 2 * 200 + 3 = 403.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Runs the main looper until the decode thread's answer (the n-th event) arrived. */
    static void waitFor(Recorder recorder, int n) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds. The sleep gives the decode thread time, and
        // idle runs whatever it posted to the main looper. On timeout it returns quietly, and the
        // caller's assertion fails instead.
        for (int i = 0; i < 200 && recorder.events < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void decodesQrImageThroughTheDecodeThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        CaptureManager manager = new CaptureManager(activity, recorder);
        // The manager is resumed before any image is handed to it.
        manager.onResume();

        manager.decodeImage(qrBitmap("https://m.ly.com/jf/page?id=42"));
        waitFor(recorder, 1);
        assertEquals("https://m.ly.com/jf/page?id=42", recorder.text);
    }

    @Test
    public void imageWithoutCodeReportsFailureAndPausesScanning() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        CaptureManager manager = new CaptureManager(activity, recorder);
        manager.onResume();

        // An all-white bitmap holds no code, so the decode fails and onScanFailed is the first
        // event.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        manager.decodeImage(blank);
        waitFor(recorder, 1);
        assertEquals(1, recorder.failures);
        assertNull(recorder.text);

        // Paused: a later result is dropped until the preview is restarted.
        manager.decodeImage(qrBitmap("second"));
        // No event is expected here, so a fixed 25 rounds (about 500 ms) are run instead of
        // waitFor, which would only run out its full time.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(recorder.text);
        // Restarting with zero delay lets results through again; this decode is then the second
        // event, hence waitFor with 2.
        manager.restartPreviewAfterDelay(0L);
        manager.decodeImage(qrBitmap("third"));
        waitFor(recorder, 2);
        assertEquals("third", recorder.text);
    }

    @Test
    public void everyLiteralIdEqualsTheBuiltOne() throws Exception {
        // Each pair names a nested class of ResourceIds and the matching nested class of the app's
        // R. Every public field of the first must exist in the second under the same name with the
        // same value.
        String[][] types = {{"ColorIds", "color"}, {"MessageIds", "id"}, {"BeepResource", "raw"}};
        for (String[] type : types) {
            Class<?> literals = Class.forName("com.qualerel.qrcode.ResourceIds$" + type[0]);
            Class<?> built = Class.forName("com.ly.fn.ins.android.R$" + type[1]);
            for (Field f : literals.getFields()) {
                // The message names the type and field, so a mismatch points at the exact id.
                assertEquals(type[1] + "/" + f.getName(), built.getField(f.getName()).getInt(null), f.getInt(null));
            }
        }
        // Styleable arrays are compared element by element, and the attribute indices one by one.
        assertArrayEquals(com.ly.fn.ins.android.R.styleable.ViewfinderView, ResourceIds.ViewfinderStyleable.ViewfinderView);
        assertEquals(com.ly.fn.ins.android.R.styleable.ViewfinderView_frameColor, ResourceIds.ViewfinderStyleable.ViewfinderView_frameColor);
        assertEquals(com.ly.fn.ins.android.R.styleable.ViewfinderView_maskColor, ResourceIds.ViewfinderStyleable.ViewfinderView_maskColor);
    }
}
