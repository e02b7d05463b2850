/*
 * Performs one-time app startup wiring in a fixed order. It registers the routes declared on this
 * class, names the cache, and starts the network layer with its config and request logger. It then
 * registers the tracking info provider and sender, and ties tracking debug mode to the app's debug
 * flag. The private constructor keeps this a static-only entry point.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.app.Application;

import com.ly.fn.ins.android.tcjf.app.track.TrackInfoProvider;
import com.ly.fn.ins.android.tcjf.app.track.TrackNetworkSender;
import com.ly.fn.ins.android.tcjf.app.net.config.NetFrameConfig;
import com.ly.fn.ins.android.tcjf.app.net.interceptor.RequestLogger;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;
import com.ly.fn.ins.android.utils.urlroute.annotation.Route;
import com.norvovo.jfapplib.app.AppUtils;
import com.qualerel.cache.CacheManager;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.track.TrackManager;

/**
 * <p>
 * app初始化
 * <p>
 */

@Route(paths = "v",
       interceptors = VersionInterceptor.class,
       services = VersionInterceptor.class)
public class AppInitializer {

    private AppInitializer() {

    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // Routes come from this class's own @Route annotation, which maps path "v" to
        // VersionInterceptor as both interceptor and service.
        RouteRegistry.registerAnnotatedRoutes(AppInitializer.class);
        CacheManager.getInstance(application).setCacheName("rootDir");

        /**
         * 网络
         */
        NetFrameManager.init(application, new NetFrameConfig(application), new RequestLogger(application));

        /**
         * 数据跟踪
         */
        TrackManager.register(new TrackInfoProvider());
        TrackManager.register(new TrackNetworkSender());

        TrackManager.setDebug(AppUtils.isDebug());
    }

}
