package com.ly.fn.ins.android.tcjf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.ApiState;
import server.LocalApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the screen tests: answers from the local server arrive on a worker thread and are
 * handed to the main looper, so a test runs the main looper until what it waits for has happened.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** A plain screen on the stack, as the caller of login() always is. */
    public static class HostScreen extends JFBasicActivity {
        @Override
        protected void onInitParams(Bundle params) {
        }

        @Override
        protected void setupViews(Bundle savedInstanceState) {
        }

        @Override
        protected int setContentView() {
            return R.layout.activity_page_loading;
        }
    }

    /** Rule: the local server of startServer() around each test. */
    public static Server server() {
        return new Server();
    }

    public static final class Server extends ExternalResource {
        private LocalApiServer server;
        private boolean loggedOut;

        /** Also nobody logged in before and after each test. */
        public Server loggedOut() {
            loggedOut = true;
            return this;
        }

        public ApiState state() {
            return server.state();
        }

        @Override
        protected void before() throws IOException {
            server = startServer();
            if (loggedOut) UserSessionManager.logout();
        }

        @Override
        protected void after() {
            if (loggedOut) UserSessionManager.logout();
            stopServer(server);
        }
    }

    /** Rule without a server: a fresh app with nobody logged in before and after each test. */
    public static ExternalResource loggedOut() {
        return new ExternalResource() {
            @Override
            protected void before() {
                freshApp();
                UserSessionManager.logout();
            }

            @Override
            protected void after() {
                UserSessionManager.logout();
            }
        };
    }

    /** Starts the local API server and points the app at it, as the debug tools' host switch does. */
    public static LocalApiServer startServer() throws IOException {
        freshApp();
        // the app's start work posted to the main looper (its route actions) runs first
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Runs the main looper until the condition holds or 20 s pass; returns the last answer. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        return idleUntil(condition, 20000);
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

    /** Text of the last toast, also when the toast shows its own view (PopupHelper's toasts do). */
    public static String latestToastText() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /**
     * Every Robolectric test has a new application, but PopupHelper keeps the Toast and
     * AppPreferences the preferences of the first application they saw: the test drops both so it
     * sees its own toasts and starts with empty preferences.
     */
    public static void freshApp() {
        clearStatic(com.norvovo.jfpublib.widge.dialog.PopupHelper.class, "toast");
        clearStatic(com.norvovo.jfapplib.misc.prefs.AppPreferences.class, "instance");
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception ignored) {
            // nothing kept
        }
    }
}
