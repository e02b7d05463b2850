/*
 * Exercises the QR capture screen under Robolectric by giving it an album image made from a known
 * text and checking where that text ends up. A link opens the web screen and is written to scan
 * history. Plain text opens the result screen. With needResult set, the text goes back as the
 * activity result. Two further tests cover the camera-failure dialog shown when the preview
 * surface appears without a camera, and that destroying the screen ends the decode thread it
 * started.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;
import com.ly.fn.ins.android.webview.qrcode.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** Taps the album button and hands the picked image back to the screen. */
    private static void pickFromGallery(CaptureActivity activity, String text) throws Exception {
        activity.findViewById(R.id.ll_qrcode_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The album button must start an ACTION_GET_CONTENT request for a result; the test answers
        // it with RESULT_OK and an image URI from WebTestSupport.qrImage, the way a picker would.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(WebTestSupport.qrImage(activity, text)));
        // Decoding finishes off the main thread, so each round sleeps 20 ms and then runs whatever
        // was posted to the main looper. There are at most 250 rounds (about 5 seconds), ending
        // early once the activity finishes. The loop itself never fails on a timeout; the callers'
        // assertions do.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The needResult extra picks the mode: true makes the screen return the decoded text through
     * setResult, false makes it start the next screen itself.
     */
    private static CaptureActivity launch(boolean needResult) {
        Intent intent = new Intent().putExtra("needResult", needResult);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void galleryQrWithLinkOpensTheWebScreenAndIsKept() throws Exception {
        CaptureActivity activity = launch(false);
        pickFromGallery(activity, "https://m.ly.com/jf/index.html");

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.ly.com/jf/index.html", next.getStringExtra("url"));
        assertEquals("https://m.ly.com/jf/index.html", HistoryManager.getInstance(activity).get(0).url);
    }

    @Test
    public void galleryQrWithPlainTextOpensTheResultScreen() throws Exception {
        CaptureActivity activity = launch(false);
        pickFromGallery(activity, "示例钱包 0001");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("示例钱包 0001", next.getStringExtra("qr_result"));

        // Building the result screen from the intent that was actually started checks that the
        // qr_result extra is what the screen displays.
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, next).setup().get();
        assertEquals("示例钱包 0001", ((TextView) result.findViewById(R.id.txt_qrcode_result)).getText().toString());
    }

    @Test
    public void scanForThePageReturnsTheText() throws Exception {
        CaptureActivity activity = launch(true);
        pickFromGallery(activity, "tcfclient://main/app");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("tcfclient://main/app", shadow.getResultIntent().getStringExtra("resultStr"));
        assertNotNull(shadow.getResultIntent());
    }

    @Test
    public void withoutACameraThePreviewSurfaceEndsInTheCameraDialog() {
        CaptureActivity activity = launch(false);
        // No camera exists under Robolectric. Firing surfaceCreated on every callback the activity
        // registered on its preview holder makes it try to open one, and idling the main looper
        // runs the posted failure handling that shows the dialog.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.mPreviewView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "无法获取摄像头数据，请检查是否已经打开摄像头权限。"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void closingTheScreenEndsItsDecodeThread() throws Exception {
        // Threads alive before the activity is built are recorded, so only decode threads created
        // by this lifecycle are checked; each gets up to two seconds to end after destroy.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("needResult", false))
                .setup().pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.qualerel.qrcode.decode.DecodeThread && !before.contains(thread)) {
                thread.join(2000);
                assertTrue(!thread.isAlive());
            }
        }
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string exactly, or null when none matches. It finds the dialog message without knowing its
     * view id.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
