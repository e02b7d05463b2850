/*
 * Runs the interceptors for one route request in order. The interceptors named in the route config
 * come first, resolved through the registry, followed by every globally added class; each one is
 * instantiated fresh for this chain. proceed removes and calls the head. A PASS result recurses to
 * the next interceptor, while any other result pauses the chain until that interceptor calls
 * next(), which re-enters proceed. The callback gets the final status when the list runs out, or
 * after an interrupt.
 */
package com.ly.fn.ins.android.utils.urlroute.core.interceptor;

import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigInterceptor;
import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;
import com.ly.fn.ins.android.utils.urlroute.validation.Validations;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器的处理队列
 */
public class InterceptorChain {

    private final InterceptorRegistry registry;
    private final Request request;
    private final RouteRequest routeRequest;
    private final InterceptorCallback callback;

    private final List<Interceptor> interceptors;
    /**
     * Holds the result of the last interceptor called; it starts as PASS, so an empty chain
     * finishes with status 0.
     */
    private int status = Interceptor.STATUS_INTERCEPTOR_PASS;

    @SuppressWarnings("ConstantConditions")
    InterceptorChain(InterceptorRegistry registry, Request request, RouteRequest routeRequest, InterceptorCallback callback) {
        this.routeRequest = routeRequest;
        this.request = request;
        this.registry = registry;
        this.callback = callback;
        this.interceptors = new ArrayList<>();

        //添加配置文件中的拦截器
        int count = 0;
        List<ConfigInterceptor> configs = routeRequest.getParams();
        count = configs == null ? 0 : configs.size();
        for (int i = 0; i < count; i++) {
            ConfigInterceptor config = configs.get(i);
            //校验配置是否有效
            if (!Validations.allValid(config)) {
                continue;
            }
            try {
                String name = config.getName();
                String value = config.getValue();
                // Config names that were never registered are skipped without failing the request.
                Class<? extends Interceptor> clazz = registry.getInterceptor(name);
                if (clazz != null) {
                    // If instantiation fails, the error is printed and that interceptor is left
                    // out; the rest still run.
                    Interceptor interceptor = clazz.newInstance();
                    //初始化拦截器参数
                    interceptor.name = name;
                    interceptor.value = value;
                    // Without queue set, the interceptor's next() could not resume this chain.
                    interceptor.queue = this;
                    interceptors.add(interceptor);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        //添加注册表中的拦截器
        count = registry.interceptors == null ? 0 : registry.interceptors.size();
        for (int i = 0; i < count; i++) {
            Class<? extends Interceptor> clazz = registry.interceptors.get(i);
            try {
                Interceptor interceptor = clazz.newInstance();
                // Global interceptors get no name or value, only the queue.
                interceptor.queue = this;

                interceptors.add(interceptor);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行下一步拦截器，队列为空时通知结束，
     * 如果拦截器返回0则继续递归执行。
     */
    public void proceed() {
        // Reached when an interceptor that returned INTERRUPT calls next(); the callback gets -1,
        // and the remaining interceptors never run.
        if (status == Interceptor.STATUS_INTERCEPTOR_INTERRUPT) {
            notifyFinished();
            return;
        }

        //执行下一个拦截器，返回0时继续执行，
        //返回非0时等待拦截器调用next()
        status = invokeNext();
        // Example: A returns 0 and B returns 1. A runs, the recursion calls B, and proceed
        // returns. When B later calls next(), the list is empty, invokeNext returns 0, and the
        // callback gets 0, so BLOCK only pauses the chain.
        if (status == 0) {
            if (interceptors.isEmpty()) {
                notifyFinished();
            } else {
                proceed();
            }
        }
    }

    /**
     * 执行下一个拦截器
     * @return 拦截器的结果，STATUS_INTERCEPTOR_*
     */
    private int invokeNext() {
        Interceptor next = null;
        if (interceptors != null && !interceptors.isEmpty()) {
            // Taking from the head uses up the list, so each interceptor runs at most once per
            // chain.
            next = interceptors.remove(0);
        }
        return next != null ? next.intercept(request, routeRequest) : 0;
    }

    /**
     * 通知拦截器处理结束
     */
    private void notifyFinished() {
        if (callback != null) {
            callback.onFinish(status);
        }
    }

}
