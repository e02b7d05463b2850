/*
 * Runs a camera scan of one side of an identity card and returns the cropped card image, plus the
 * portrait for the front side, to the caller through setResult. onCreate starts a licence check on
 * a background thread, reads the intent extras and builds the views. The licence thread posts
 * message 1 or 2 to the handler, and message 1 loads the model on the main thread and sets
 * modelLoaded. Once the TextureView surface is available, the camera is opened and each preview
 * frame is offered to a one-slot queue. RecognitionThread takes frames from that queue, maps the
 * on-screen indicator to a pixel region and calls the detector until a result is accepted. The
 * exit paths return status 0000 on success, 0002 on failed authorization and 0003 on cancel.
 */
package com.qualerel.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.a.c_2;
import com.megvii.b.b_2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.recognition.util.CameraManager;
import com.qualerel.recognition.util.FrameConverter;
import com.qualerel.recognition.util.ScanErrorHandler;
import com.qualerel.recognition.util.ScanUtils;
import com.qualerel.recognition.view.IDCardIndicator;
import com.qualerel.recognition.view.IDCardNewIndicator;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 扫描身份证，有单独的界面
 */
@NBSInstrumented
public class ScanIDCardActivity extends Activity implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {

    private CameraManager cameraManager;
    private ScanErrorHandler errorHandler;
    /**
     * Has capacity 1 (set in initViews), so at most one preview frame waits for the recognition
     * thread.
     */
    private BlockingQueue<byte[]> frameQueue;
    private ImageView closeButton;
    private TextureView textureView;
    private TextView albumButton;
    private TextView fpsText;
    private TextView errorTypeText;
    private TextView verticalTitle;
    private TextView horizontalTitle;
    private IDCardNewIndicator newIndicator;
    private IDCardIndicator indicator;
    /**
     * Same object as this; anonymous classes use it for the Toast and ScanErrorHandler contexts.
     */
    private Activity activity;
    // 检测器
    private com.megvii.a.a_2 detector = null;
    // Set on the main thread once the model has loaded; read by the recognition thread.
    private volatile boolean modelLoaded = false;
    // 摄像头获得的每一帧数据，均放入该线程处理
    private RecognitionThread recognitionThread = null;

    // 是否是竖屏
    private boolean vertical = false;
    /**
     * Copied from detector.d when the model loads; stays 0 if loading fails.
     */
    private float imageWidth;
    /**
     * Compared with result.a.l to pick the indicator colour. It is 0 until the model loads, but
     * frames are only examined once modelLoaded is true.
     */
    private float qualityThreshold;
    /**
     * True between surface availability and destruction; startPreview does nothing while it is
     * false.
     */
    private boolean surfaceReady = false;
    private String deviceInfo;
    private Vibrator vibrator;
    /**
     * Set by saveResult and recycled in onDestroy.
     */
    private Bitmap idcardBitmap, portraitBitmap;
    private String idcardImg, portraitImg;
    /**
     * Chosen from the "side" extra: 0 or a missing extra means front, and any other value means
     * back.
     */
    private com.megvii.a.a.a_2.a_3 idCardSide;
    private boolean showAlbum;
    private String fromSource;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread's
     * looper. Message 1 (licence granted) loads the model; message 2 returns status 0002 and
     * finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initDetector();
            } else if (msg.what == 2) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
                //返回身份证扫描
                Intent intent = new Intent();
                intent.putExtra("status", "0002");
                intent.putExtra("resultString", "授权失败");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.scanidcard_layout);
        // The licence result arrives through the handler only after onCreate returns, so the
        // detector built in initViews already exists when initDetector runs.
        authorize();
        // Must run before initViews, which reads vertical, idCardSide and showAlbum to pick the
        // orientation, the indicator and the album button.
        readIntentExtras();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only idCardSide changes here; the indicators keep the side they were set up with, and
        // the other extras are not reread.
        super.onNewIntent(intent);
        if (intent != null) {
            idCardSide = intent.getIntExtra("side", 0) == 0 ?
                    com.megvii.a.a.a_2.a_3.IDCARD_SIDE_FRONT
                    : com.megvii.a.a.a_2.a_3.IDCARD_SIDE_BACK;
        }
    }

    /**
     * 授权
     */
    private void authorize() {
        // Read before the thread starts; Thread.start makes this value visible inside run.
        deviceInfo = ScanUtils.getDeviceId(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //需要传入context
                b_2 authorizer = new b_2(ScanIDCardActivity.this);
                com.megvii.a.b_2 licenseResult = new com.megvii.a.b_2(ScanIDCardActivity.this);
                authorizer.a(licenseResult);
                authorizer.c(deviceInfo);
                // A positive value from licenseResult.a() posts message 1 and anything else posts
                // message 2; both are handled on the main thread.
                if (licenseResult.a() > 0) {
                    //初始化识别sdk
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public void readIntentExtras() {
        int type = getIntent().getIntExtra("side", 0);
        idCardSide = type == 0 ? com.megvii.a.a.a_2.a_3.IDCARD_SIDE_FRONT
                : com.megvii.a.a.a_2.a_3.IDCARD_SIDE_BACK;
        // Defaults to false, which gives the landscape layout with newIndicator and a close
        // button.
        vertical = getIntent().getBooleanExtra("isvertical", false);
        fromSource = getIntent().getStringExtra("isfrom");
        showAlbum = getIntent().getBooleanExtra("isShowAlbum", false);
    }

    private void initViews() {
        activity = this;
        vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);
        // 构建检测器
        detector = new com.megvii.a.a_2.a_3()
                .b(true)
                .a(true)
                .a();
        cameraManager = new CameraManager(vertical);
        errorHandler = new ScanErrorHandler(activity);
        textureView = findViewById(ResourceIds.IdRes.idcardscan_layout_surface);
        albumButton = findViewById(ResourceIds.IdRes.tv_choose_album);
        textureView.setSurfaceTextureListener(this);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openAlbum();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        albumButton.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                cameraManager.autoFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        fpsText = findViewById(ResourceIds.IdRes.idcardscan_layout_fps);
        errorTypeText = findViewById(ResourceIds.IdRes.idcardscan_layout_error_type);
        horizontalTitle = findViewById(ResourceIds.IdRes.idcardscan_layout_horizontalTitle);
        verticalTitle = findViewById(ResourceIds.IdRes.idcardscan_layout_verticalTitle);
        frameQueue = new LinkedBlockingDeque<byte[]>(1);

        newIndicator = findViewById(ResourceIds.IdRes.idcardscan_layout_newIndicator);
        indicator = findViewById(ResourceIds.IdRes.idcardscan_layout_indicator);
        closeButton = findViewById(ResourceIds.IdRes.iv_close_scan);
        // Portrait shows the plain indicator and hides the close button; landscape shows
        // newIndicator and the close button. Both indicators are set up either way, because
        // RecognitionThread reads whichever one matches vertical.
        if (vertical) {
            horizontalTitle.setVisibility(View.GONE);
            verticalTitle.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            newIndicator.setVisibility(View.GONE);

            indicator.setup(vertical, idCardSide);
            newIndicator.setup(vertical, idCardSide);
            // 竖屏，即锁定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            closeButton.setVisibility(View.GONE);
        } else {
            horizontalTitle.setVisibility(View.VISIBLE);
            verticalTitle.setVisibility(View.GONE);
            // 非竖屏，即横屏
            indicator.setVisibility(View.GONE);
            newIndicator.setVisibility(View.VISIBLE);
            indicator.setup(vertical, idCardSide);
            newIndicator.setup(vertical, idCardSide);
            // 即锁定横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            closeButton.setVisibility(View.VISIBLE);//并且显示关闭按钮
        }
        // Same status 0003 result as onBackPressed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //返回身份证扫描
                Intent intent = new Intent();
                intent.putExtra("status", "0003");
                intent.putExtra("resultString", "取消操作");
                setResult(RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Called on the main thread through message 1. Replaces the detector built in initViews with
     * one that is also given the raw idcardmodel data. On failure an error is shown and imageWidth
     * and qualityThreshold stay 0. Does nothing once onDestroy has run.
     */
    private void initDetector() {
        if (detector == null) {
            return;
        }
        detector = new com.megvii.a.a_2.a_3()
                .b(true)
                .a(true)
                .a();
        // The raw model bytes and this context go to the detector, whose boolean return decides
        // between the error message and publishing the thresholds.
        boolean success = detector.a(this, ScanUtils.readModel(this,
                ResourceIds.RawRes.idcardmodel));
        if (!success) {
            errorHandler.showError("检测器初始化失败");
        } else {
            imageWidth = detector.d;
            qualityThreshold = detector.c;
            // Written last, so the volatile write makes imageWidth and qualityThreshold visible to
            // the recognition thread once it reads modelLoaded as true.
            modelLoaded = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // interrupt wakes the thread if it is blocked in take(); if it is inside a detector
            // call, the flag stays set and the next take() throws. Either way run ends, and join
            // waits for it so the detector is not released while it is in use.
            if (recognitionThread != null) {
                recognitionThread.interrupt();
                recognitionThread.join();
                recognitionThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Setting the field to null also makes a late message 1 return early in initDetector.
        detector.b();
        detector = null;

        // The isRecycled checks mean a bitmap that is already recycled is left alone.
        if (idcardBitmap != null && !idcardBitmap.isRecycled()) {
            idcardBitmap.recycle();
            idcardBitmap = null;
        }
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
            portraitBitmap = null;
        }
        errorHandler.release();
    }

    private void startPreview() {
        if (!surfaceReady)
            return;
        cameraManager.startPreview(textureView.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        // 打开摄像头并开始预览
        if (!CameraManager.isCameraAvailable()) {
            errorHandler.showError("无法获取摄像头数据，请检查是否已经打开摄像头权限。");
            return;
        }
        // A null return means the camera could not be opened; preview and recognition are then
        // never started.
        if (cameraManager.openCamera(this) == null) {
            errorHandler.showError("打开摄像头失败");
            return;
        }
        // The same params are given to the TextureView and newIndicator, so the landscape
        // indicator box lines up with the preview area.
        RelativeLayout.LayoutParams params = cameraManager.getLayoutParams(this);
        textureView.setLayoutParams(params);
        newIndicator.setLayoutParams(params);

        surfaceReady = true;
        startPreview();
        // 设置摄像头数据回调
        cameraManager.setPreviewCallback(this);
        // The thread is created once and started only if it is not already running, so a surface
        // that becomes available again does not spawn a second reader.
        if (recognitionThread == null) {
            recognitionThread = new RecognitionThread();
        }
        if (!recognitionThread.isAlive()) {
            recognitionThread.start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraManager.closeCamera();
        surfaceReady = false;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPreviewFrame(byte[] frameBytes, Camera camera) {
        // offer does not block. While a frame is still queued, the new frame is dropped, so the
        // camera thread never waits and the detector always sees the oldest pending frame.
        frameQueue.offer(frameBytes);
    }

    // 识别线程
    private class RecognitionThread extends Thread {
        /**
         * Set only after a frame is accepted, just before the loop exits.
         */
        boolean stopped = false;
        int frameCount = 0;
        /**
         * Milliseconds spent in detector calls, summed with frameCount.
         */
        int totalTime = 0;
        /**
         * Holds the first entry of the most recent rejected result; it is written on the UI
         * thread.
         */
        private c_2.a_2 lastResult;

        @Override
        public void run() {
            try {
                for (; ; ) {
                    byte[] data = frameQueue.take();
                    if (data == null) {
                        break;
                    }
                    if (stopped) {
                        break;
                    }
                    // 将摄像头的数据转为须要的格式
                    int prevWidth = cameraManager.previewWidth;
                    int prevHeight = cameraManager.previewHeight;
                    // Converted with the current camera angle; a null result skips detection for
                    // this frame.
                    byte[] frame = FrameConverter.convert(data, prevWidth,
                            prevHeight, cameraManager.getCameraAngle(ScanIDCardActivity.this));

                    // Portrait swaps the dimensions given to the detector: a 1280x720 preview is
                    // passed as 720 wide and 1280 high.
                    if (vertical) {
                        int newWidth = prevHeight;
                        prevHeight = cameraManager.previewWidth;
                        prevWidth = newWidth;
                    }
                    long t1 = System.currentTimeMillis();
                    // The indicator position is scaled by the frame size: for example, left 0.1 on
                    // a 720-wide frame gives 72.
                    RectF rectF = !vertical ? newIndicator.getPosition() : indicator.getPosition();
                    Rect rect = new Rect();
                    rect.left = (int) (rectF.left * (float) prevWidth);
                    rect.top = (int) (rectF.top * (float) prevHeight);

                    rect.right = (int) (rectF.right * (float) prevWidth);
                    rect.bottom = (int) (rectF.bottom * (float) prevHeight);

                    // 将传递给SDK的ROI区域的坐标处理为偶数
                    if (!isEven(rect.left)) {
                        rect.left += 1;
                    }
                    if (!isEven(rect.top)) {
                        rect.top += 1;
                    }
                    if (!isEven(rect.right)) {
                        rect.right -= 1;
                    }
                    if (!isEven(rect.bottom)) {
                        rect.bottom -= 1;
                    }
                    // Frames are skipped while the detector is null, its model is not loaded, or
                    // conversion returned null; only detector calls count toward frameCount and
                    // totalTime.
                    if (frame != null && detector != null && modelLoaded) {
                        final c_2 result = detector.a(frame,
                                prevWidth, prevHeight, idCardSide, rect);
                        long t2 = System.currentTimeMillis();
                        long t = t2 - t1;
                        frameCount++;

                        this.totalTime += t;
                        if (result != null) {
                            if (result.a != null) {
                                float qualityScore = result.a.k;
                                // Both conditions are needed for the dark 0xAA000000 tint; a score
                                // of 0 or less, or l at or below the threshold, resets the colour
                                // to 0.
                                if (result.a.l > qualityThreshold
                                        && qualityScore > 0.0f) {
                                    if (!vertical) {
                                        // 图像质量达标时改变指示框颜色
                                        newIndicator.setBackColor(
                                                ScanIDCardActivity.this,
                                                0xAA000000);
                                    } else {
                                        indicator.setBackColor(
                                                ScanIDCardActivity.this,
                                                0xAA000000);
                                    }
                                } else {
                                    if (!vertical) {
                                        newIndicator.setBackColor(
                                                ScanIDCardActivity.this, 0);
                                    } else {
                                        indicator.setBackColor(
                                                ScanIDCardActivity.this, 0);
                                    }
                                }
                            }

                            // A true a() accepts the frame. The pattern waits 0 ms, vibrates 50,
                            // pauses 50, vibrates 100 and pauses 50, and -1 means no repeat.
                            if (result.a()) {
                                long[] vibrate = {0, 50, 50, 100, 50};
                                vibrator.vibrate(vibrate, -1);
                                stopped = true;

                                // saveResult finishes the activity, and the break ends this
                                // thread, so no further frames are read from the queue.
                                saveResult(result);
                                break;
                            } else {
                                if (!vertical) {
                                    newIndicator.setBackColor(ScanIDCardActivity.this, 0);
                                } else {
                                    indicator.setBackColor(ScanIDCardActivity.this, 0);
                                }
                                // TextViews are changed through runOnUiThread. The tip comes from
                                // the first entry of result.b, and errorTypeText is set to the
                                // empty builder text.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<c_2.a_2> results = result == null ? null : result.b;
                                        if (results != null) {
                                            StringBuilder errorTypeBuilder = new StringBuilder();
                                            c_2.a_2 curResult = results.get(0);
                                            if (vertical) {
                                                verticalTitle.setText(ScanUtils.getTipText(results.get(0), idCardSide));
                                            } else
                                                horizontalTitle.setText(ScanUtils.getTipText(results.get(0), idCardSide));
                                            lastResult = curResult;
                                            errorTypeText.setText(errorTypeBuilder.toString());
                                        } else {
                                            verticalTitle.setText("");
                                            horizontalTitle.setText("");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the recognition thread. It stores the processed bitmaps in the activity fields,
         * so onDestroy can recycle them, and encodes them into the result extras.
         */
        private void saveResult(c_2 result) {
            // If the detector gives no card bitmap, idcardImg keeps its previous value, which is
            // null on the first scan.
            Bitmap idCardBitmap = result.b();
            if (idCardBitmap != null) {
                idcardBitmap = ScanUtils.processBitmap(idCardBitmap);
                idcardImg = ScanUtils.encodeBitmap(idcardBitmap);
            }

            Bitmap portraitBitmap = result.c();
            // A portrait is taken only for a front-side result that has a portrait bitmap; the
            // back side returns the card image alone.
            if (result.a.o
                    == com.megvii.a.a.a_2.a_3.IDCARD_SIDE_FRONT
                    && portraitBitmap != null) {
                ScanIDCardActivity.this.portraitBitmap = ScanUtils.processBitmap(portraitBitmap);
                portraitImg = ScanUtils.encodeBitmap(ScanIDCardActivity.this.portraitBitmap);
            }


            //返回身份证扫描
            Intent intent = new Intent();
            intent.putExtra("status", "0000");
            intent.putExtra("resultString", "获取成功");
            intent.putExtra("idcardImg", idcardImg);
            if (result.a.o
                    == com.megvii.a.a.a_2.a_3.IDCARD_SIDE_FRONT) {
                intent.putExtra("portraitImg", portraitImg);
            }
            setResult(RESULT_OK, intent);

            // Runs before finish, after the result intent has been set.
            ScanUtils.cleanUp(ScanIDCardActivity.this);

            finish();
        }
    }


    // 判断参数是否为偶数
    public boolean isEven(int width) {
        if (width % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns status 0003, the same as the close button, instead of finishing without a
        // result.
        Intent intent = new Intent();
        intent.putExtra("status", "0003");
        intent.putExtra("resultString", "取消操作");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A protected no-op; the album button calls it, so a subclass can override it to give the
     * button an action.
     */
    protected void openAlbum() {
        // 默认不处理
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides from here on only wrap the super calls with NBS
        // instrumentation calls.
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
