/*
 * Process-wide singleton holding the Android context, NetEnvironment and call listener set once by
 * init, plus one Dispatcher per Priority. init must run first: before it the dispatcher map is
 * empty, and getConfig and currentHeadFactory throw NotInitializedException. Each getCallFactory
 * call pairs the shared dispatcher for that priority with a newly configured OkHttp task and the
 * listener. The default HeadFactory builds signed RequestHeads from the environment's account
 * info.
 */
package com.qualerel.netframe.client;

import android.content.Context;

import com.qualerel.net.HttpTask;
import com.qualerel.net.impl.okhttp.OKHttpTask;
import com.qualerel.netframe.call.CallFactory;
import com.qualerel.netframe.call.Dispatcher;
import com.qualerel.netframe.client.NetEnvironment.HeadFactory;
import com.qualerel.netframe.trace.CallListener;
import com.qualerel.netframe.wrapper.gateway.entity.RequestHead;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class NetFrameManager {
    private Context context;
    private HeadFactory headFactory;
    private NetEnvironment environment;
    private CallListener logger;
    private boolean initialized;
    private final HashMap<Priority, Dispatcher> channelConfigs;

    private NetFrameManager() {
        initialized = false;
        channelConfigs = new HashMap<>();
        // Reads environment at each call, so it only works after init has stored one, and the
        // timestamp is taken fresh for every head.
        headFactory = new HeadFactory() {
            @Override
            public RequestHead createHead(String serviceName) {
                RequestHead requestHead = new RequestHead();
                requestHead.reqTime = String.valueOf(System.currentTimeMillis());
                requestHead.accountID = environment.getAccountInfo().getAccountId();
                requestHead.version = environment.getAccountInfo().getVersion();
                requestHead.serviceName = serviceName;
                requestHead.digitalSign = requestHead.sign(environment.getAccountInfo().getSignKey());
                return requestHead;
            }
        };
    }

    public static void init(Context context, NetEnvironment environment, CallListener loggerListener) {
        InstanceHolder.INSTANCE.initialize(context, environment, loggerListener);
    }

    public static CallFactory getCallFactory(Priority priority) {
        return InstanceHolder.INSTANCE.createCallFactory(priority);
    }

    public static Dispatcher getDispatcher(Priority priority) {
        return InstanceHolder.INSTANCE.findDispatcher(priority);
    }

    public static NetEnvironment getConfig() {
        return InstanceHolder.INSTANCE.getNetConfig();
    }

    public static HeadFactory currentHeadFactory() {
        return InstanceHolder.INSTANCE.getHeadFactory();
    }


    public static Context currentContext() {
        return InstanceHolder.INSTANCE.getContext();
    }

    private void initialize(Context context, NetEnvironment environment, CallListener loggerListener) {
        // Later calls are ignored, even with a different context or environment, so the first set
        // of arguments wins.
        if (initialized) {
            return;
        }
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held by this field.
        this.context = context.getApplicationContext();
        this.environment = environment;
        this.logger = loggerListener;

        // Foreground and background each get their own Dispatcher instance, named after the enum
        // constant.
        Dispatcher foreground = new Dispatcher(Priority.FOREGROUND.name(), 60, 7);
        Dispatcher background = new Dispatcher(Priority.BACKGROUND.name(), 20, 3);
        channelConfigs.put(Priority.FOREGROUND, foreground);
        channelConfigs.put(Priority.BACKGROUND, background);

        initialized = true;
    }

    public NetEnvironment getNetConfig() {
        checkInitialized();
        return environment;
    }

    public HeadFactory getHeadFactory() {
        checkInitialized();
        return headFactory;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sets a 5000 ms connect timeout and a 40000 ms read timeout. The DefaultSsl verifier and
     * socket factory are set only when forSure is false.
     */
    private HttpTask createTask(boolean forSure) {
        HttpTask httpTask = new OKHttpTask();
        httpTask.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        httpTask.setReadTimeout(40000, TimeUnit.MILLISECONDS);
        if (!forSure) {
            httpTask.setHostnameVerifier(DefaultSsl.getHostnameVerifier());
            httpTask.setSSLSocketFactory(DefaultSsl.getSocketFactory());
        }
        return httpTask;
    }

    private CallFactory createCallFactory(Priority priority) {
        // Passes true, so tasks made here skip the DefaultSsl setup. A new task is built per call
        // while the dispatcher is shared.
        return new CallFactory(findDispatcher(priority), createTask(true), logger);
    }

    private Dispatcher findDispatcher(Priority priority) {
        // Returns null before init, since the map is only filled there.
        return channelConfigs.get(priority);
    }

    private void checkInitialized() {
        // Tests the environment itself rather than the initialized flag, so an init given an
        // incomplete environment still fails here.
        if (environment == null || environment.getServiceInfo() == null || environment.getAccountInfo() == null || environment.getHeaderProvider() == null) {
            throw new NotInitializedException();
        }
    }

    /**
     * The holder class delays creating the instance until first use, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final NetFrameManager INSTANCE = new NetFrameManager();
    }

    static class DefaultSsl {
        private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Delegates to the platform's default HttpsURLConnection hostname verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };

        public static HostnameVerifier getHostnameVerifier() {
            return HOSTNAME_VERIFIER;
        }

        public static SSLSocketFactory getSocketFactory() {
            // Stays null if getting or initializing the TLS context throws, because the exception
            // is swallowed.
            SSLSocketFactory ssfFactory = null;

            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // null trust managers select the platform's default certificate checks
                sc.init(null, null, new SecureRandom());
                ssfFactory = sc.getSocketFactory();
            } catch (Exception ex) {
            }

            return ssfFactory;
        }
    }

    public enum Priority {
        FOREGROUND,
        BACKGROUND
    }
}
