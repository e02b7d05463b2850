/*
 * Reads routing annotations from a class and feeds them into the shared routing setup.
 * applyRouteAnnotations uses a RouteDesc to set the default URL scheme and to load an XML config
 * resource named by its description. registerAnnotatedRoutes pairs Route paths with interceptor
 * classes in the InterceptorRegistry and adds its service classes through addInterceptor, without
 * a path. newRoute creates a UrlRoute for a URL.
 */
package com.ly.fn.ins.android.utils.urlroute;

import android.content.Context;
import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.annotation.Route;
import com.ly.fn.ins.android.utils.urlroute.annotation.RouteDesc;
import com.ly.fn.ins.android.utils.urlroute.config.ConfigLoader;
import com.ly.fn.ins.android.utils.urlroute.core.RouteUrl;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.Interceptor;
import com.ly.fn.ins.android.utils.urlroute.core.interceptor.InterceptorRegistry;

public class RouteRegistry {

    public static void applyRouteAnnotations(Context app, Class<?> cls) {
        RouteDesc desc = cls.getAnnotation(RouteDesc.class);
        if (desc != null) {
            RouteUrl.setDefaultScheme(desc.name());
            final String xmlName = desc.description();
            if (!TextUtils.isEmpty(xmlName)) {
                // The resource is looked up by name under the xml type in the app's package;
                // getIdentifier returns 0 when no such resource exists.
                int resId = app.getResources().getIdentifier(xmlName, "xml", app.getPackageName());
                ConfigLoader.getInstance().load(app, resId);
            }
        }
    }

    public static void registerAnnotatedRoutes(Class<?> cls) {
        Route route = cls.getAnnotation(Route.class);
        if (route != null) {
            String[] uris = route.paths();
            Class[] interceptors = route.interceptors();
            // Paths and interceptors pair by index, and extra entries in the longer array are
            // ignored; for example, 3 paths and 2 interceptors register only the first 2 paths.
            int size = Math.min(interceptors.length, uris.length);
            for (int i = 0; i < size; i++) {
                // Entries equal to the Interceptor interface itself are skipped, so a position can
                // hold a path with no interceptor registered for it.
                if (interceptors[i] != Interceptor.class) {
                    InterceptorRegistry.getInstance().registerInterceptor(uris[i], interceptors[i]);
                }
            }
            Class[] services = route.services();
            for (Class service : services) {
                if (service != Interceptor.class) {
                    InterceptorRegistry.getInstance().addInterceptor(service);
                }
            }
        }
    }
    /**
     * The UrlRoute constructor is package-private, so callers outside this package create routes
     * through this method.
     */
    public static UrlRoute newRoute(String url) {
        return new UrlRoute(url);
    }
}
