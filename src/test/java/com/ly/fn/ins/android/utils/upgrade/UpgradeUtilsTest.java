/*
 * Drives the upgrade check from the launch screen and from the home screen against a
 * LocalApiServer started on a temporary copy of its data. In that copy, upgrade_info.json gets the
 * test's latest version code and upgrade type, and the served APK may be swapped. Each test waits
 * for the offer dialog, clicks it, runs the download service by hand from the intent the app
 * started, and reads dialogs and started activities from Robolectric shadows. Shared state is
 * reset around tests: the FileProvider cache and version-check keys before each, the server and
 * API environment after each, and the stores once per class.
 */
package com.ly.fn.ins.android.utils.upgrade;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.LoadingActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.views.UpgradeMustDialog;
import com.ly.fn.ins.android.views.UpgradeSelectDialog;
import com.norvovo.jfapplib.constant.RequestCodes;
import com.norvovo.jfapplib.data.hash.Md5Digest;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.LocalApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade check of the launch screen against the local server: the offer (forced or optional),
 * the download with its MD5 check, the installer, and "no upgrade" going home.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilsTest {

    /**
     * Name of the package in the data folder's download directory; startServer copies it from the
     * source data and may overwrite it.
     */
    private static final String APK_NAME = "jfapp-2.1.0.apk";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the folders of the first app start in a static cache; each test's app has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, hence setAccessible. Clearing the map makes FileProvider read its
        // folders again for this test's application.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance();
        // Removing the three version-check keys returns the check to its fresh-install state,
        // where VersionCheckPrefsTest shows shouldCheckVersion is true, so the launch screen asks
        // the server.
        prefs.remove("app_need_version_check");
        prefs.remove("app_pre_version_check_time");
        prefs.remove("app_version_check_ver");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Each test starts the app anew in this process: the stores of an earlier start are let go. */
    @BeforeClass
    public static void releaseStores() {
        ManagerHolder.releaseAll();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Restores the API environment after startServer pointed it at this test's server over
        // plain HTTP, so a later test does not reach a stopped server.
        ApiEnvironment.applyEnvironment(true, 4);
    }

    /**
     * Starts the local server on a copy of its data where the latest version has the given code and
     * upgrade type, and the APK it serves has the given bytes (null: the published one).
     */
    private void startServer(int latestVersionCode, String upgradeType, byte[] apk) throws IOException {
        // Only the top-level files of the source data are copied, plus the one APK from its
        // download folder.
        File source = LocalApiServer.findDataDir();
        File data = tmp.newFolder("data");
        File download = new File(data, "download");
        download.mkdirs();
        for (File f : source.listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(data, f.getName()).toPath());
            }
        }
        Files.copy(new File(source, "download/" + APK_NAME).toPath(), new File(download, APK_NAME).toPath());
        // Replacement bytes overwrite the copied APK, so its MD5 no longer matches the published
        // package; this is how corruptedDownloadIsRefused gets a bad download.
        if (apk != null) {
            Files.write(new File(download, APK_NAME).toPath(), apk);
        }
        File infoFile = new File(data, "upgrade_info.json");
        // Only latestVersionCode and upgradeType are replaced; every other field keeps its value.
        // For example, startServer(210, "1", null) offers version code 210 as a forced upgrade,
        // while "0" marks the upgrade as optional.
        JsonObject info = JsonParser.parseString(new String(Files.readAllBytes(infoFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        info.addProperty("latestVersionCode", latestVersionCode);
        info.addProperty("upgradeType", upgradeType);
        Files.write(infoFile.toPath(), info.toString().getBytes(StandardCharsets.UTF_8));

        // The data path goes through a system property that is cleared in finally, so it does not
        // carry into later starts even if start throws. Port 0 lets the server pick a free port,
        // which hostAndPort then reports.
        System.setProperty("stubserver.data", data.getPath());
        try {
            server = LocalApiServer.start(0);
        } finally {
            System.clearProperty("stubserver.data");
        }
        ApiEnvironment.setHttps(false);
        ApiEnvironment.setHost(server.hostAndPort());
    }

    /** The launch screen, with every permission it asks for allowed: its upgrade check runs at once. */
    private LoadingActivity launch() {
        // Every runtime permission the launch screen asks for is granted up front, so no
        // permission prompt stands before the upgrade check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper so posted callbacks run, then sleeps
     * 20 ms so server and download threads can progress. A null result counts as false.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the most recent dialog is both of the wanted type and showing, then returns it
     * cast.
     */
    private static <T extends Dialog> T shownDialog(final Class<T> type) throws Exception {
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The download service the dialog asked for, run as the system would. */
    private Intent runDownload() {
        // Robolectric only records a startService call, so the test builds the service from that
        // intent and delivers onStartCommand with flags 0 and start id 1. The intent is returned
        // so callers can check its extras.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(JFAppUpgradeDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(JFAppUpgradeDownloadService.class, download).create().startCommand(0, 1);
        return download;
    }

    /**
     * Drains the launch screen's queued starts. Each call consumes them, so a second call returns
     * only what was started since the first.
     */
    private static List<ShadowActivity.IntentForResult> started(LoadingActivity loading) {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(loading).getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        return started;
    }

    /**
     * Starts with no component are skipped.
     */
    private static boolean wentHome(List<ShadowActivity.IntentForResult> started) {
        for (ShadowActivity.IntentForResult r : started) {
            if (r.intent.getComponent() != null && HomeMainActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void forcedUpgradeDownloadsChecksAndInstalls() throws Exception {
        // Version code 210 with type "1" makes a forced offer, and the download intent carries
        // is_must_update set to true.
        startServer(210, "1", null);
        LoadingActivity loading = launch();

        UpgradeMustDialog offer = shownDialog(UpgradeMustDialog.class);
        assertEquals("V2.1.0", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        offer.findViewById(R.id.upgrade_confirm).performClick();
        assertTrue(runDownload().getBooleanExtra("is_must_update", false));

        // a good file goes on to the installer
        final List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // started() consumes what it reads, so the starts from every poll are kept in one list;
        // the wait ends once an ACTION_VIEW start is among them.
        idleUntil(() -> {
            started.addAll(started(loading));
            for (ShadowActivity.IntentForResult r : started) {
                if (Intent.ACTION_VIEW.equals(r.intent.getAction())) return true;
            }
            return false;
        });
        // The installer is taken as the last start collected. Its MIME type marks an APK, and its
        // request code is the install one.
        ShadowActivity.IntentForResult install = started.get(started.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        assertEquals(RequestCodes.REQUEST_INSTALL_APK, install.requestCode);
        File apk = JFAppUpgradeDownloadService.getApkFile();
        // The downloaded file's path is stored under SP_APK_FILE_PATH, and its MD5 must equal the
        // published package's.
        assertEquals(apk.getPath(), AppPreferences.getInstance().getString("SP_APK_FILE_PATH"));
        assertEquals("702999b5b57144b5d4a6965a32883478", Md5Digest.fileMd5(apk));
        // a forced upgrade does not let the user go on
        assertFalse(wentHome(started));
    }

    /** The home screen, where an upgrade check can also run (JFBasicActivity's upgrade receiver does it). */
    private static HomeMainActivity home() {
        return Robolectric.buildActivity(HomeMainActivity.class).setup().get();
    }

    /**
     * Reads the home screen's starts until one has ACTION_VIEW, consuming the others; returns null
     * when none was started.
     */
    private static ShadowActivity.IntentForResult installer(HomeMainActivity home) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(home).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_VIEW.equals(next.intent.getAction())) return next;
        }
        return null;
    }

    @Test
    public void optionalUpgradeAsksBeforeInstalling() throws Exception {
        startServer(210, "0", null);
        HomeMainActivity home = home();
        UpgradeUtils.checkUpgrade(true, home, null);

        shownDialog(UpgradeSelectDialog.class).findViewById(R.id.upgrade_confirm).performClick();
        // An optional offer sets is_must_update to false; the default of true makes an absent
        // extra fail the assert as well.
        assertFalse(runDownload().getBooleanExtra("is_must_update", true));

        // After an optional download the user is asked before installing, and the right button
        // accepts.
        MessageDialog ask = shownDialog(MessageDialog.class);
        assertEquals(app.getString(R.string.version_check_tips_download_success_install),
                ((TextView) ask.findViewById(R.id.alert_dialog_content)).getText().toString());
        ask.findViewById(R.id.alert_dialog_button_right).performClick();

        ShadowActivity.IntentForResult install = installer(home);
        assertNotNull(install);
        assertEquals(RequestCodes.REQUEST_INSTALL_APK, install.requestCode);
    }

    @Test
    public void corruptedDownloadIsRefused() throws Exception {
        // Serving other bytes makes the MD5 check fail: an error dialog shows, the bad file is
        // deleted, and no installer starts after the dialog is dismissed.
        startServer(210, "0", "not the published package".getBytes(StandardCharsets.UTF_8));
        HomeMainActivity home = home();
        UpgradeUtils.checkUpgrade(true, home, null);

        shownDialog(UpgradeSelectDialog.class).findViewById(R.id.upgrade_confirm).performClick();
        runDownload();

        MessageDialog refused = shownDialog(MessageDialog.class);
        assertEquals(app.getString(R.string.version_check_md5_error),
                ((TextView) refused.findViewById(R.id.alert_dialog_content)).getText().toString());
        assertFalse(JFAppUpgradeDownloadService.getApkFile().exists());
        refused.findViewById(R.id.alert_dialog_button_right).performClick();
        assertNull(installer(home));
    }

    @Test
    public void skippedOptionalUpgradeGoesHomeAndWaitsADay() throws Exception {
        startServer(210, "0", null);
        LoadingActivity loading = launch();

        // Cancelling an optional offer goes home without starting a download and records the skip.
        // shouldCheckVersion then turns false until a day passes or the version changes.
        shownDialog(UpgradeSelectDialog.class).findViewById(R.id.upgrade_cancel).performClick();

        assertTrue(wentHome(started(loading)));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(VersionCheckPrefs.shouldCheckVersion());
    }

    @Test
    public void noUpgradeGoesStraightHome() throws Exception {
        // A latest version code of 1 is expected to give no offer: the launch screen finishes and
        // goes home, and the last dialog, if there is one, is not an upgrade offer.
        startServer(1, "0", null);
        LoadingActivity loading = launch();

        idleUntil(() -> loading.isFinishing());
        assertTrue(wentHome(started(loading)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeSelectDialog);
    }
}
