package com.ly.fn.ins.android.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.EnumMap;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the web screen and plays the page's side of the bridge: it builds the JSON a page sends
 * and reads the javascript: callback the app evaluates in the page.
 */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /**
     * Rule: during each test the bridges' io and main-thread steps run in line, so an answer is there
     * when the call returns.
     */
    public static ExternalResource rxInLine() {
        return new ExternalResource() {
            @Override
            protected void before() {
                RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
                RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
            }

            @Override
            protected void after() {
                RxJavaPlugins.reset();
                RxAndroidPlugins.reset();
            }
        };
    }

    /** A PNG of a QR code of the text, as a gallery would hand it over. */
    public static Uri qrImage(Context context, String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(context.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    public static JFWebviewActivity openWebScreen(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JFWebviewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(JFWebviewActivity.class, intent).setup().get();
    }

    /** The bridge object the screen registered under a JS name, e.g. "_tc_ntv_util". */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(JFWebviewActivity activity, String jsName) {
        return (T) shadowOf(activity.getWebView()).getJavascriptInterface(jsName);
    }

    /** The JSON a page passes to a bridge method: callback names plus param (a JSON object text). */
    public static String call(String tagName, String paramJson) {
        String param = paramJson.replaceFirst("^\\{", "{\"tagname\":\"" + tagName + "\"" + (paramJson.equals("{}") ? "" : ","));
        return "{\"CBPluginName\":\"page\",\"CBTagName\":\"onAnswer\",\"param\":" + param + "}";
    }

    /** The last javascript: callback evaluated in the page, decoded; null when none. */
    public static JSONObject lastAnswer(JFWebviewActivity activity) throws Exception {
        return lastAnswer(activity.getWebView());
    }

    public static JSONObject lastAnswer(WebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        String prefix = "javascript:window.page.onAnswer(\"";
        if (!js.startsWith(prefix)) {
            throw new AssertionError("unexpected callback " + js);
        }
        String encoded = js.substring(prefix.length(), js.length() - 2);
        return new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
    }

    /** The result object (CBData) of the last callback. */
    public static JSONObject lastData(JFWebviewActivity activity) throws Exception {
        JSONObject answer = lastAnswer(activity);
        return answer == null ? null : new JSONObject(answer.getJSONObject("param").getString("CBData"));
    }
}
