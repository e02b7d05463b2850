package com.ly.fn.ins.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ly.fn.ins.android.tcjf.app.basic.AppMainForJF;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: creates the Application from the manifest, launches
 * the manifest's launcher activity, lets the app go where it goes and prints which screen shows.
 * The local API server (stubs/server) runs beside it and ApiEnvironment's host switch points the
 * app at it. Run: mvn -B test -Dtest=AppStart (Surefire does not pick this class up by itself).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalApiServer server = LocalApiServer.start(0);
        try {
            ApiEnvironment.setHttps(false);
            ApiEnvironment.setHost(server.hostAndPort());
            Application app = RuntimeEnvironment.getApplication();
            // the manifest's AppMainForJF (in tests its subclass TestAppMainForJF)
            System.out.println("[start] application " + (app instanceof AppMainForJF ? AppMainForJF.class.getName() : app.getClass().getName())
                    + ", API at " + ApiEnvironment.baseUrl);
            // the person at the phone grants what the app asks for
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(intent);
            for (int round = 0; round < 30; round++) {
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.upgrade_cancel) != null) {
                    // the person at the phone puts the offered upgrade off
                    System.out.println("[start] upgrade offered on " + screen.getClass().getSimpleName() + ": later");
                    dialog.findViewById(R.id.upgrade_cancel).performClick();
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
                if (next != null && next.getComponent() != null) {
                    screen = launch(next);
                }
            }
            System.out.println("[start] screen shown: " + screen.getClass().getName()
                    + (screen.isFinishing() ? " (finishing)" : ""));
            if (screen instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    System.out.println("[start]   with " + fragment.getClass().getSimpleName() + (fragment.isHidden() ? " (hidden)" : " (shown)"));
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] opens " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main thread's queue while the app's background work answers. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
