package com.ly.fn.ins.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            System.out.println("[start] application " + app.getClass().getName() + ", API at " + ApiEnvironment.baseUrl);
            // the person at the phone grants what the app asks for
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(intent);
            for (int round = 0; round < 30; round++) {
                settle();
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
