/*
 * Runs the QR scanner screen: a CaptureManager drives the camera preview and reports outcomes back
 * through the ScanCallback methods, while the title bar toggles the torch and two buttons open an
 * image picker or the history screen. A picked image is decoded into a downsampled bitmap and
 * handed to the same manager. Each successful result is saved to history. It is then either
 * returned to the caller, when needResult was set at launch, or routed by QRCodeLinkUtils to a
 * result screen, the in-app web view, or a confirmation dialog. The manager is created in
 * onInitParams and follows the activity through resume, pause and destroy.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;

import com.google.zxing.Result;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.qrcode.history.HistoryManager;
import com.ly.fn.ins.android.webview.qrcode.history.model.HistoryStore.HistoryEntry;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.qrcode.CaptureManager;
import com.qualerel.qrcode.ScanCallback;
import com.qualerel.qrcode.view.ViewfinderView;
import com.qualerel.utils.image.ImageUtils;
import com.qualerel.widget.dialog.MessageDialogFactory;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public final class CaptureActivity extends JFBasicActivity implements ScanCallback {

    @BindView(R.id.sv_qrcode_preview)
    SurfaceView mPreviewView;
    @BindView(R.id.vfv_qrcode)
    ViewfinderView mViewfinder;
    /**
     * Created in onInitParams and used by every lifecycle override and callback below, so it must
     * exist before onResume calls initCapture.
     */
    private CaptureManager mScanHelper;

    /**
     * Local record of the torch state; the camera is not queried, so the torch and the title icon
     * stay in step only through this flag.
     */
    private boolean mFlashOn = false;
    @BindView(R.id.capture_app_title)
    AppTitleView mAppTitle;
    private String mPageTitle;
    /**
     * When true, a successful scan is handed back to the caller through setResult instead of being
     * opened here.
     */
    private boolean mNeedResult;

    /**
     * Starts the scanner for a result under requestCode. An empty title is left out of the intent
     * so the default title applies, and needResult decides whether the caller receives the scanned
     * text in the resultStr extra.
     */
    public static void launch(Activity act, String title, boolean needResult, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, CaptureActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("pageTitle", title);
        }
        intent.putExtra("needResult", needResult);
        act.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // The manager gets this activity both as its host and as the ScanCallback that receives
        // results and errors.
        mScanHelper = new CaptureManager(this, this);
        mScanHelper.onResume();
        // initTitleAndActions reads mPageTitle, so the extras must be read before the views are
        // set up.
        readIntent(getIntent());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initTitleAndActions();
    }

    private void readIntent(Intent intent) {
        if (intent == null){
            return;
        }
        mPageTitle = intent.getStringExtra("pageTitle");
        mNeedResult = intent.getBooleanExtra("needResult", false);
    }

    private void initTitleAndActions() {
        if (TextUtils.isEmpty(mPageTitle)) {
            // Fallback title, used when the launcher passed no title or an empty one.
            mPageTitle = "扫一扫";
        }
        mAppTitle.setLeftTextAndImage("", R.mipmap.icon_back, null);
        mAppTitle.getLeftSecondView().setText(mPageTitle);
        mAppTitle.getLeftSecondView().getTextView().setTextColor(getResources().getColor(R.color.main_secondary));
        mAppTitle.getLeftSecondView().setVisibility(View.VISIBLE);

        findViewById(R.id.ll_qrcode_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens a picker for any openable image; request code 100 is the value
                // onActivityResult matches to decode the chosen picture.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.ll_qrcode_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, ScannerHistoryActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mAppTitle.setRightTextAndImage("", R.drawable.icon_navi_nolight_rest, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flips the flag first, then applies it to the camera and swaps the icon, so both
                // reflect the new state.
                mFlashOn = !mFlashOn;
                mScanHelper.getCameraManager().setTorch(mFlashOn);
                mAppTitle.getRightView().getImageView().setImageResource(mFlashOn ? R.drawable.icon_navi_light_rest : R.drawable.icon_navi_nolight_rest);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.qrcode_main;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Capture is set up again on every resume, pairing with the release in onPause, so the
        // camera is reacquired when the activity returns to the foreground.
        mScanHelper.initCapture(mViewfinder, mPreviewView);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        mScanHelper.onPause(mPreviewView);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mScanHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        // The capture manager gets the key first; only keys it does not handle reach the default
        // handling.
        return mScanHelper.isCaptureKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data intent there is no URI to decode.
        if (null == data) {
            return;
        }

        if (requestCode == 100) {
            Uri uri = data.getData();
            decodeImageUri(uri);
        }
    }

    //解析二维码
    private void decodeImageUri(Uri uri) {
        Bitmap bm = null;
        InputStream in = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into opts, without allocating pixels.
            opts.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            NBSBitmapFactoryInstrumentation.decodeStream(in, null, opts);
            // The bounds pass consumes the stream, so it is closed and reopened for the real
            // decode.
            in.close();
            // The sample size is derived from the measured bounds against a 256 by 256 target,
            // which keeps the decoded bitmap small.
            opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, 256, 256);
            opts.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            bm = NBSBitmapFactoryInstrumentation.decodeStream(in, null, opts);
        } catch (Exception e) {
        } finally {
            // Closes whichever stream is still open, whether decoding succeeded or threw; errors
            // while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Any exception above, from opening the URI or decoding, or data that decodes to nothing,
        // leaves bm null and shows the error dialog instead of scanning.
        if (bm == null) {
            MessageDialogFactory.createWithLeftButtonListener(this, "不支持扫描该类型的文件", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).show();
            return;
        }

        mScanHelper.decodeImage(bm);
    }

    /**
     * Records the scanned text as the entry URL and the current date, formatted as yyyy-MM-dd, as
     * its title; the history screen shows these two fields in each row.
     */
    private void saveHistory(String result) {
        HistoryEntry historyEntry = new HistoryEntry();
        historyEntry.url = result;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        historyEntry.title = format.format(date);
        HistoryManager historyManager = HistoryManager.getInstance(getApplicationContext());
        historyManager.add(historyEntry);
    }

    /**
     * Hands the scanned text back in the resultStr extra with RESULT_OK and closes the scanner.
     */
    private void returnResult(String url) {
        Intent intent = new Intent();
        intent.putExtra("resultStr", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Routes scanned text three ways: text that is not a web-style URL goes to the plain result
     * screen, internal links open at once in the in-app web view, and other web links need
     * confirmation first. The scanner finishes in the first two cases.
     */
    private void handleScanText(final String url) {
        if (!QRCodeLinkUtils.isWebUrl(url)) {
            Intent intent = new Intent(this, QRCodeResultActivity.class);
            intent.putExtra("qr_result", url);
            startActivity(intent);
            finish();
            return;
        }

        String message = "是否打开此链接\n" + url;
        if (QRCodeLinkUtils.isInternalUrl(url)) {
            // 内部链接
            QRCodeWebLauncher.openWebPage(this, url);
            finish();
        } else {
            // 外部链接
            MessageDialogFactory.createWithTwoButtons(this, new SpannableStringBuilder(message), "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Cancel keeps the scanner open and restarts the preview with no delay, so
                    // another code can be scanned.
                    mScanHelper.restartPreviewAfterDelay(0L);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    QRCodeWebLauncher.openWebPage(CaptureActivity.this, url);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).show();
        }
    }

    @Override
    public void onScanSuccess(Result rawResult, Bitmap barcode, float scaleFactor) {
        final String text = rawResult.getText();
        saveHistory(text);
        if (mNeedResult) {
            returnResult(text);
            return;
        }
        handleScanText(text);
    }

    @Override
    public void onScanFailed() {
        MessageDialogFactory.createWithLeftButtonListener(this, "未扫描到二维码信息", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Dismissing the failure dialog restarts the preview immediately, so scanning
                // continues.
                mScanHelper.restartPreviewAfterDelay(0L);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).show();
    }

    @Override
    public void onCameraReady() {

    }

    @Override
    public void onCameraError() {
        // The button does nothing beyond instrumentation, so the activity stays open and the
        // preview is not restarted.
        MessageDialogFactory.createWithLeftButtonListener(this, "无法获取摄像头数据，请检查是否已经打开摄像头权限。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).show();
    }

    /**
     * This override and the ones after it only wrap the base lifecycle calls with
     * performance-tracing hooks; they add no scanner behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
