package com.ly.fn.ins.android.tcjf;

import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.LocalApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the screen tests: answers from the local server arrive on a worker thread and are
 * handed to the main looper, so a test runs the main looper until what it waits for has happened.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Starts the local API server and points the app at it, as the debug tools' host switch does. */
    public static LocalApiServer startServer() throws IOException {
        LocalApiServer server = LocalApiServer.start(0);
        ApiEnvironment.setHttps(false);
        ApiEnvironment.setHost(server.hostAndPort());
        return server;
    }

    /** Stops the server and puts the app back on its release environment. */
    public static void stopServer(LocalApiServer server) {
        if (server != null) server.stop();
        ApiEnvironment.applyEnvironment(true, 4);
    }

    /** Runs the main looper until the condition holds or 10 s pass; returns the last answer. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        return idleUntil(condition, 10000);
    }

    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
