package com.ly.fn.ins.android.utils.urlroute.core.interceptor;

import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

/**
 * 拦截器的基类 通过配置的方式添加执行拦截器
 * 拦截器分为两种：
 * 全局拦截器：手动注册到注册表中，每次请求都会执行
 * 场景拦截器：配置在路由中定义的拦截器，通过名称创建并执行
 */
public abstract class Interceptor {

    /**
     * Return codes of intercept. The FLAG_ constants below are older aliases with the same values.
     */
    public final static int STATUS_INTERCEPTOR_PASS = 0;
    public final static int STATUS_INTERCEPTOR_BLOCK = 1;
    public final static int STATUS_INTERCEPTOR_INTERRUPT = -1;

    @Deprecated
    public final static int FLAG_INTERCEPTOR_PASS = 0;
    @Deprecated
    public final static int FLAG_INTERCEPTOR_BLOCK = 1;
    @Deprecated
    public final static int FLAG_INTERCEPTOR_INTERRUPT = -1;

    /**
     * Set only by the chain, and only for config-named interceptors.
     */
    String name;
    String value;

    /**
     * 拦截器处理队列，控制着拦截器的执行顺序，
     * 在拦截器中执行{@link #next()}方法表示执行下一个拦截器，
     * 这个需要在拦截器处理耗时任务的时候特别注意。
     */
    InterceptorChain queue;

    /**
     * 获取拦截器命名，拦截器以命名的方式被初始化
     * @return 拦截器名称
     */
    public String name() {
        return name;
    }

    /**
     * 获取拦截器的参数
     * @return 拦截器参数
     */
    public String value() {
        return value;
    }

    /**
     * 拦截器具体处理，拦截器需要在这里执行具体的拦截事件，并返回处理结果，
     * 这里的事件是同步顺序执行的，如有耗时任务需要自行处理。
     * @param request 请求信息
     * @param route 路由信息
     * @return 拦截器处理结果：
     * {@link #STATUS_INTERCEPTOR_PASS}拦截器处理完，并处理通过
     * {@link #STATUS_INTERCEPTOR_BLOCK}拦截器处理完，但不通过
     * {@link #STATUS_INTERCEPTOR_INTERRUPT}拦截器处理被中断
     */
    public abstract int intercept(Request request, RouteRequest route);

    /**
     * 执行下一个拦截器，拦截器返回非0状态时需要主动调用
     */
    public void next() {
        // Works only on instances built by a chain, since queue is otherwise null. Call it once,
        // after returning BLOCK or INTERRUPT. After PASS the chain has already moved on.
        queue.proceed();
    }
}
