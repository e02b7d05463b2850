/*
 * Shows a PDF fetched from a URL inside a PDFView. start() puts the title and url in the intent,
 * onInitParams reads them, and setupViews fills in a missing title from the url and starts
 * PdfLoadTask. The task opens the HTTP connection off the main thread and hands the stream to the
 * viewer in onPostExecute, with this activity registered as the load, page, error and render
 * listener. Those callbacks hide the progress bar and either reveal the viewer or show a toast,
 * and onDestroy cancels a download still in progress.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.misc.LayoutUtils;
import com.norvovo.jfapplib.net.NetworkMonitor;
import com.norvovo.jfpublib.widge.LibImageButton;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class PdfBrowseActivity extends JFBasicActivity implements com.github.barteksc.pdfviewer.listener.OnRenderListener,
        com.github.barteksc.pdfviewer.listener.OnErrorListener, OnLoadCompleteListener, OnPageChangeListener {
    @BindView(R.id.pdfView)
    PDFView mPdfView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.app_title)
    AppTitleView mTitleView;

    private String url;
    private String title;
    /**
     * Kept so onDestroy can cancel a download that has not finished.
     */
    private PdfLoadTask loadTask;


    /**
     * 页面跳转
     */
    public static void start(Activity context, String title, String url) {
        Intent it = new Intent();
        Bundle bd = new Bundle();
        // A null title or url is stored as an empty string; setupViews treats empty the same as
        // missing.
        bd.putString("title", title != null ? title : "");
        bd.putString("url", url != null ? url : "");
        it.putExtras(bd);
        it.setClass(context, PdfBrowseActivity.class);
        context.startActivity(it);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_page_pdf_browse;
    }


    @Override
    protected void onInitParams(Bundle params) {
        // Reads the two keys written by start().
        this.url = params.getString("url");
        this.title = params.getString("title");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // With a url but no title, the title becomes the text after the last slash:
        // "a/b/report.pdf" gives "report.pdf". A url without a slash has lastIndexOf -1, so the
        // whole url becomes the title.
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(title)) {
            title = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        LibImageButton centerView = mTitleView.getCenterView();
        // The center title view gets the screen width in dp minus 200, by 40, scaled through
        // LayoutUtils; on a 360dp screen that is 160 by 40 before scaling.
        centerView.setLayoutParams(LayoutUtils.scaleLayoutParams(centerView, DeviceInfo.getScreenWidthDp() - 200, 40));
        setTitle(title);

        // With no url, no download starts, so the progress bar stays visible and only the toast
        // reports it.
        if (TextUtils.isEmpty(url)) {

            PopupHelper.showToast("文件地址为空");
            return;
        }

        AppUtils.logVerboseWithTag("PdfBrowse ", url);
        // execute runs doInBackground on a worker thread and then onPostExecute back on the main
        // thread.
        loadTask = new PdfLoadTask();
        loadTask.execute(url);
    }

    @NBSInstrumented
    class PdfLoadTask extends AsyncTask<String, Void, InputStream> {

        /**
         * Runs off the main thread. It returns null on any status other than 200 or on any
         * exception. On success the connection is left open because the viewer reads the stream later.
         */
        @Override
        protected InputStream doInBackground(String... params) {

            BufferedInputStream bufferedInput = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                // The connection is opened through the instrumentation library so the request is
                // tracked.
                connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    bufferedInput = new BufferedInputStream(connection.getInputStream());
                } else {
                    connection.disconnect();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bufferedInput;
        }

        @Override
        protected void onPostExecute(InputStream result) {

            // Runs on the main thread, so the PDFView can be used here; a null result from a
            // failed download is passed to showPdf as well.
            showPdf(result);
        }

        protected void showPdf(InputStream inputStream) {
            // The activity is every listener, so loadComplete, onPageChanged, onError and
            // onInitiallyRendered below receive the viewer's events. Pages are spaced 10 apart and
            // annotations are drawn.
            mPdfView.fromStream(inputStream)
                    .onLoad((OnLoadCompleteListener) PdfBrowseActivity.this)
                    .onPageChange((OnPageChangeListener) PdfBrowseActivity.this)
                    .onError((com.github.barteksc.pdfviewer.listener.OnErrorListener) PdfBrowseActivity.this)
                    .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(PdfBrowseActivity.this))
                    .onRender((com.github.barteksc.pdfviewer.listener.OnRenderListener) PdfBrowseActivity.this)
                    .enableAnnotationRendering(true)
                    .spacing(10).load();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // Swaps the progress bar for the viewer once the document has loaded; nbPages is not used.
        mProgressBar.setVisibility(View.GONE);
        mPdfView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable t) {
        mProgressBar.setVisibility(View.GONE);
        // The message depends on connectivity at the moment of the error: with a network the file
        // is reported as failing to parse, without one the user is asked to check the network.
        if (NetworkMonitor.isNetworkConnected()) {
            PopupHelper.showToast("文件解析失败！");
        } else {
            PopupHelper.showToast("请检查网络！");
        }

    }

    @Override
    public void onInitiallyRendered(int page, float positionOffset, float positionOffsetPixels) {
        // Fits the page to the view width once the first render is done.
        mPdfView.fitToWidth();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a task that exists, is not already cancelled and has not finished.
        // cancel(true) also interrupts the worker thread, and a cancelled AsyncTask skips
        // onPostExecute, so showPdf does not run after this activity is gone.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                loadTask.cancel(true);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same instrumentation bracketing as the other lifecycle overrides: tracing starts before
        // super.onCreate and ends after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
