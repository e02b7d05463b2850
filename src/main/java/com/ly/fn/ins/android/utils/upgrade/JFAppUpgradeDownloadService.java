/*
 * Downloads a new APK on a background thread, saves it under a per-version file name, and reports
 * progress through a handler that drives the status-bar notification. onStartCommand copies the
 * intent extras into fields and starts a download only while the static downloading flag is clear.
 * The worker thread either finds an existing file or streams the URL into it, then posts message
 * 1000. The handler turns that message into an MD5 check: a mismatch deletes the file and notifies
 * JFAppMD5CheckReceiver, while a match broadcasts the install action. Receivers get the file path
 * through the static getApkFile.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.ly.fn.ins.android.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.norvovo.jfapplib.config.AppConfig;
import com.norvovo.jfapplib.data.JsonUtils;
import com.norvovo.jfapplib.data.hash.Md5Digest;
import com.norvovo.jfapplib.misc.StorageUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 处理新版本下载，发送启动安装APK广播等功能
 */

public class JFAppUpgradeDownloadService extends Service {
    /**
     * A single static worker thread shared by every instance of the service.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Guards against starting a second download. It is set before the task is submitted and
     * cleared in the task's finally block, on an empty version name, or by onCreate.
     */
    public static boolean downloading;
    private UpgradeNotification notifier;
    private ProgressHandler progressHandler;

    private String md5Str;
    private String versionName;
    private boolean mustUpdate = false;
    /**
     * Set by the worker thread and read by the handler when it builds the install broadcast; true
     * means the file existed before this run.
     */
    private static boolean isLocalApk = false;
    /**
     * Path of the most recent APK computed by createApkFile; the install receiver reads it through
     * getApkFile.
     */
    private static File apkFile = null;
    private UpgradeUtils.UpgradeCallback upgradeCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new UpgradeNotification(this);
        progressHandler = new ProgressHandler();
        downloading = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Extras are stored even when a download is already running. A second start therefore
            // replaces md5Str, mustUpdate and upgradeCallback, which the running task and the
            // completion step read.
            String url = intent.getStringExtra("apk_download_url");
            md5Str = intent.getStringExtra("apk_md5_str");
            versionName = intent.getStringExtra("apk_version_name");
            mustUpdate = intent.getBooleanExtra("is_must_update", false);
            String upgradeCallbackStr = intent.getStringExtra("apk_upgrade_interface");
            // The callback arrives as JSON and is rebuilt here; it is serialized again for each
            // broadcast this service sends.
            upgradeCallback = JsonUtils.fromJson(upgradeCallbackStr);

            if (!downloading) {
                downloading = true;
                startDownload(url, md5Str, versionName);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification() {
        notifier.show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获得下载到本地的APK文件的路径(下载过程会生成该结果，直到再次下载该文件版本更新同名文件，即每个版本的新安装包只保存一个)
     */
    public static File getApkFile() {
        return apkFile;
    }

    /**
     * 下载APK
     */
    protected void startDownload(final String url, final String md5Str, final String versionName) {
        // Without a version name no file name can be built, so the flag is cleared and nothing is
        // downloaded.
        if (TextUtils.isEmpty(versionName)) {
            downloading = false;
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                File downloadFile = createApkFile(versionName);

                // A file with this version's name is treated as complete. There is no network
                // access and no notification, and completion is signalled at once with isLocalApk
                // set.
                if (downloadFile.exists()) {
                    isLocalApk = true;
                    progressHandler.sendEmptyMessage(1000);
                } else {
                    if (!mustUpdate && upgradeCallback != null) {    // 强制更新的时候不需要回调外面的监听
                        upgradeCallback.onUpgradeStart();
                    }

                    showNotification();
                    PopupHelper.showToast(getString(R.string.version_check_new_ver_loading));
                    URL downloadUrl = null;
                    HttpURLConnection conn = null;
                    InputStream in = null;
                    FileOutputStream out = null;

                    try {
                        downloadUrl = new URL(url);
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(downloadUrl.openConnection());
                        conn.connect();
                        // getContentLength returns -1 when the server gives no length; the
                        // progress math below then produces negative values.
                        final long len = conn.getContentLength();
                        in = conn.getInputStream();
                        if (in != null) {
                            downloadFile.createNewFile();
                            out = new FileOutputStream(downloadFile);

                            int offset, progress = 0, progressLast = -1;
                            long totalReaded = 0;
                            final byte[] buf = new byte[8192];
                            while ((offset = in.read(buf)) != -1) {
                                out.write(buf, 0, offset);
                                totalReaded += offset;

                                // Worked example: with len 2,000,000 and 500,000 bytes read, this
                                // gives 25. With len -1 and 8192 bytes read, it gives -819200,
                                // which the notification shows as the downloading text. The
                                // multiply happens in long, so large byte counts don't overflow
                                // int.
                                progress = (int) (100 * totalReaded / len);
                                // Only changed percentages are posted, so a file of known length
                                // sends at most about 101 progress messages instead of one per 8
                                // KB buffer.
                                if (progress != progressLast) {
                                    progressHandler.sendEmptyMessage(progress);
                                }

                                progressLast = progress;
                            }

                            out.flush();
                            // Completion is signalled only when the length was unknown or the
                            // count reached 100; otherwise no install step follows.
                            if ((-1 == len) || (100 == progress)) {
                                isLocalApk = false;
                                progressHandler.sendEmptyMessage(1000);
                            }
                        }
                    } catch (MalformedURLException e) {
                        // A failure deletes the partial file so a later run doesn't find it and
                        // jump straight to the install step.
                        onDownloadFailed(downloadFile);
                    } catch (IOException e) {
                        onDownloadFailed(downloadFile);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        // Cleared on every path that reached the network code, success or failure,
                        // so a later start can begin again.
                        downloading = false;
                    }
                }
            }
        });
    }

    /**
     * Also removes the progress notification and stops the service; no broadcast is sent, so
     * neither receiver runs.
     */
    private void onDownloadFailed(File file) {
        file.delete();
        notifier.cancel();
        stopSelf();
    }

    /**
     * Builds productName-versionName.apk under the app's apk data directory and records it in the
     * static apkFile as a side effect. The same version always maps to the same file; for example,
     * version 2.1.0 gives productName-2.1.0.apk.
     */
    private static File createApkFile(String versionName) {
        String fileName = AppConfig.productName + "-" + versionName + ".apk";
        String saveDir = StorageUtils.getDataFile("apk").getPath() + File.separator;

        apkFile = new File(saveDir + fileName);

        return apkFile;
    }

    /**
     * 发送安装APK广播
     */
    private void sendInstallBroadcast() {
        String fileMd5 = Md5Digest.fileMd5(apkFile);

        Intent intent;

        // A missing file digest or expected MD5 counts as a mismatch. Otherwise the two are
        // compared after trimming and ignoring case, so an upper-case expected hash still matches.
        if (fileMd5 == null || md5Str == null || !md5Str.trim().equalsIgnoreCase(fileMd5.trim())) {
            if (apkFile != null) {
                apkFile.delete();
            }
            // Explicit broadcast to the checksum receiver; the file has already been deleted, so a
            // later run downloads it afresh.
            intent = new Intent(this, JFAppMD5CheckReceiver.class);
            intent.putExtra("is_must_update", mustUpdate);
            intent.putExtra("apk_upgrade_interface", JsonUtils.toJson(upgradeCallback));

            sendBroadcast(intent);
            return;
        }

        // Implicit broadcast by action name carrying the forced flag, whether the file was already
        // on disk, and the callback JSON.
        intent = new Intent("com.android.lib.upgrade.apkInstallAction");
        intent.putExtra("is_must_update", mustUpdate);
        intent.putExtra("is_local_apk", isLocalApk);
        intent.putExtra("apk_upgrade_interface", JsonUtils.toJson(upgradeCallback));

        sendBroadcast(intent);
    }

    /**
     * 进度处理器
     */
    class ProgressHandler extends MessageHandler {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.what;
            if (progress == 1000) {        // 下载完成
                // cancel is skipped for a file that was already on disk because show() never ran
                // on that path, so the notification manager is still null.
                if (!isLocalApk) {
                    sendInstallBroadcast();
                    notifier.cancel();
                } else {
                    sendInstallBroadcast();
                }

                // The service stops after each completed run, whether forced or not.
                stopSelf();
            } else {
                // Any other value is a percentage, or negative when the length is unknown; 1000
                // lies outside the range of percentages computed from a known length.
                notifier.updateProgress(progress);
            }
        }
    }
}
