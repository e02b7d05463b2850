/*
 * Follows the privacy link from LoanDetailActivity to PdfBrowseActivity. The link's URL comes from
 * the page config stored in AppPreferences and points at a loopback HTTP server holding a tiny
 * PDF. On the JVM the viewer cannot render, so the test expects the progress bar to go away, a
 * failure toast, and the PDF view to stay hidden. A second test passes an empty URL and expects a
 * refusal toast.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.content.Intent;
import android.view.View;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.me.view.LoanDetailActivity;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfBrowseActivityTest {

    /**
     * Besides running the API server, the rule calls freshApp. That drops the Toast kept by
     * PopupHelper and the instance kept by AppPreferences, so the toasts and preferences seen here
     * belong to this test.
     */
    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server();

    /**
     * A separate file server, created inside the test and stopped in tearDown.
     */
    private HttpServer files;

    @After
    public void tearDown() {
        // This stays null when a test never creates the server, as in emptyAddressIsRefused.
        // stop(0) closes it without waiting for open exchanges.
        if (files != null) files.stop(0);
    }

    @Test
    public void privacyLinkOpensThePdfScreenWhichReportsItCannotRenderHere() throws Exception {
        // a file server on loopback holding one PDF
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/privacy.pdf", exchange -> {
            // A minimal body made of just the PDF header and end marker. Its length is known
            // before writing, so the response declares it up front.
            byte[] body = "%PDF-1.4\n%EOF\n".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        // The server was bound to port 0, so the system chose a free port; it is read back here to
        // build the URL.
        String pdfUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/privacy.pdf";
        // Writes the config whose hidden_policy entry the detail screen uses for the link. This
        // must happen before that screen is built.
        AppPreferences.getInstance().putString("SP_PAGE_CONFIG", "{\"hidden_policy\":\"" + pdfUrl + "\"}");

        LoanDetailActivity about = Robolectric.buildActivity(LoanDetailActivity.class).setup().get();
        about.findViewById(R.id.loan_detail_private_layout).performClick();
        // Robolectric only records the intent and does not launch it, so the next lines check it
        // and then build the PDF screen from it by hand.
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(PdfBrowseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pdfUrl, open.getStringExtra("url"));

        final PdfBrowseActivity pdf = Robolectric.buildActivity(PdfBrowseActivity.class, open).setup().get();
        // Download and parsing finish off the main thread, so the test idles until the progress
        // bar is GONE.
        assertTrue(ScreenTestSupport.idleUntil(() -> pdf.findViewById(R.id.progressbar).getVisibility() == View.GONE));
        // no pdfium on the JVM: the viewer's error listener answers, the page stays hidden
        assertEquals("文件解析失败！", ScreenTestSupport.latestToastText());
        assertEquals(View.GONE, pdf.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void emptyAddressIsRefused() {
        // A title is supplied and the URL is the empty string, so the toast can only come from the
        // URL check.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PdfBrowseActivity.class);
        intent.putExtra("title", "t");
        intent.putExtra("url", "");
        Robolectric.buildActivity(PdfBrowseActivity.class, intent).setup();
        // No idling happens after setup, so the refusal toast must already have been shown during
        // setup.
        assertEquals("文件地址为空", ScreenTestSupport.latestToastText());
    }
}
