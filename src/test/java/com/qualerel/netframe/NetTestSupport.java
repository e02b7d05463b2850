package com.qualerel.netframe;

import android.app.Application;
import android.os.Looper;

import com.ly.fn.ins.android.AppRoutes;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.utils.urlroute.config.ConfigLoader;
import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the network tests: the framework set up the way the app does it at start (the
 * route tcfclient://main/app runs JFInitAction), and a wait that runs the main looper while a
 * worker thread answers.
 */
public class NetTestSupport {
    private static boolean rulesLoaded;

    public static void initFrame(Application app) {
        if (!rulesLoaded) {
            RouteUrl.setDefaultScheme("tcfclient");
            ConfigLoader.getInstance().load(app, R.xml.tcfclient);
            rulesLoaded = true;
        }
        RouteRegistry.newRoute(AppRoutes.appUrl).route(app);
    }

    /** Runs the main looper until done returns true or 10 s pass; returns the last answer. */
    public static boolean awaitMain(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return done.call();
    }
}
