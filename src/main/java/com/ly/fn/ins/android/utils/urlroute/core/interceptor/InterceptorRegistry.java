/*
 * A process-wide singleton holding two groups of interceptor classes. One is an ordered list of
 * global interceptors run on every request. The other is a name map that resolves the interceptors
 * listed in route configs. createChain passes itself to a new InterceptorChain, which reads both
 * and instantiates the classes for that one request.
 */
package com.ly.fn.ins.android.utils.urlroute.core.interceptor;

import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拦截器注册表
 */
public class InterceptorRegistry {

    final List<Class<? extends Interceptor>> interceptors;
    final HashMap<String, Class<? extends Interceptor>> interceptorsByName;

    public static InterceptorRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        static final InterceptorRegistry instance =
                new InterceptorRegistry();
    }

    private InterceptorRegistry() {
        interceptors = new ArrayList<>();
        interceptorsByName = new HashMap<>();
    }

    /**
     * 添加拦截器到注册表中，注册的拦截器没有移除的方法，
     * 在路由配置中的拦截器之后按添加顺序执行
     * @param interceptorClass 拦截器类
     */
    public void addInterceptor(Class<? extends Interceptor> interceptorClass) {
        // Duplicates are not checked, so a class added twice runs twice in every chain.
        interceptors.add(interceptorClass);
    }

    /**
     * 注册命名的拦截器
     * @param name 拦截器名称
     * @param interceptorClass 拦截器类
     */
    public void registerInterceptor(String name, Class<? extends Interceptor> interceptorClass) {
        // The first registration wins; a later call with the same name is ignored instead of
        // replacing the class.
        if (!interceptorsByName.containsKey(name)) {
            interceptorsByName.put(name, interceptorClass);
        }
    }

    /**
     * 根据拦截器名称获取对应的拦截器类
     * @param name 拦截器名称
     * @return 表示拦截器的类，如果没找到则返回null
     */
    public Class<? extends Interceptor> getInterceptor(String name) {
        return interceptorsByName.containsKey(name) ? interceptorsByName.get(name) : null;
    }

    /**
     * 创建新的拦截器处理队列
     * @param request 请求信息
     * @param routeRequest 路由信息
     * @param callback 拦截器处理完成回调方法
     * @return 拦截器处理队列
     */
    public InterceptorChain createChain(Request request, RouteRequest routeRequest, InterceptorCallback callback) {
        return new InterceptorChain(this, request, routeRequest, callback);
    }
}
