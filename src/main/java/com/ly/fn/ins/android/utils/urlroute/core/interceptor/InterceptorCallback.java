package com.ly.fn.ins.android.utils.urlroute.core.interceptor;

/**
 * 拦截器处理回调函数
 */
public interface InterceptorCallback {
    /**
     * 处理拦截完整
     * @param status 拦截处理结果
     */
    void onFinish(int status);
}
