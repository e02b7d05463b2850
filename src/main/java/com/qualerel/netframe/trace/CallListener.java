/*
 * Hook base class whose shared default instance does nothing. onStart and onFinish forward to the
 * overridable hooks, so a subclass can override only the hooks it needs.
 */
package com.qualerel.netframe.trace;

/**
 * 调用过程监听。NetCall 调用 onStart/onRunning/onFinish，
 * 子类覆写 beforeRequest（请求发出前）、afterResponse（结束后）或 onLog（结束后的完整记录）
 */
public class CallListener {
    /**
     * One stateless no-op listener is shared by every caller of getDefault.
     */
    private static final CallListener DEFAULT = new CallListener();

    public static CallListener getDefault() {
        return DEFAULT;
    }

    /**
     * 请求已建好、拦截器已处理，发出之前
     */
    public void onStart(CallLogger logger) {
        beforeRequest(logger);
    }

    /**
     * 走网络时（未命中缓存）
     */
    public void onRunning(CallLogger logger) {
    }

    /**
     * 调用结束，无论成功、失败或取消
     */
    public void onFinish(CallLogger logger) {
        // afterResponse runs before onLog; a subclass that overrides onFinish without calling
        // super skips both.
        afterResponse(logger);
        onLog(logger);
    }

    public void beforeRequest(CallLogger logger) {
    }

    public void afterResponse(CallLogger logger) {
    }

    public void onLog(CallLogger logger) {
    }
}
