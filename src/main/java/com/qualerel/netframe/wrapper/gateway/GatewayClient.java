/*
 * Connects the call layer to NetCallback. execute enqueues a call from CallFactory and returns the
 * request id, which cancel later passes to cancelTag. Results arrive in a RequestCallback on
 * whatever thread the call layer uses, and each NetCallback method is run on the main thread
 * through post. getParser delivers the gateway response to the callback and also returns a parser
 * whose value reports business success to the call layer.
 */
package com.qualerel.netframe.wrapper.gateway;

import android.os.Handler;
import android.os.Looper;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.HttpCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.call.CallFactory;
import com.qualerel.netframe.call.RequestCallback;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.wrapper.gateway.entity.WrapperJsonResponse;

/**
 * 网关调用者：异步执行请求，把结果在主线程转成 NetCallback 的回调。
 * 网关头业务成功 -> onSuccess；业务失败 -> onResponse；取消(-4) -> onCancel；其他异常 -> onError
 */
public class GatewayClient implements HttpCaller {
    /**
     * onFailure treats only this code as a cancel. Every other code, including timeouts (-2) and
     * I/O errors (-3), goes to onError.
     */
    private static final int ERROR_CODE_CANCELED = -4;

    private final CallFactory callFactory;
    /**
     * The Handler is bound to the main looper when it is created, so a GatewayClient can be built
     * on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GatewayClient(CallFactory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public String execute(final NetRequest request, final NetCallback callback) {
        // Created once per execute and shared by every callback of this call.
        final RequestInfo requestInfo = new RequestInfo(request);
        callFactory.newCall(request).enqueue(new RequestCallback() {
            @Override
            public void onFailure(RealRequest httpRequest, final HttpException e) {
                // With a null callback the call still runs, and its outcome is simply dropped.
                if (callback == null) {
                    return;
                }
                if (e.getErrorCode() == ERROR_CODE_CANCELED) {
                    // For example, a cancel of request "r1" reaches onCancel as CancelInfo("r1",
                    // e.getMessage()).
                    final CancelInfo cancelInfo = new CancelInfo(request.getId(), e.getMessage());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel(cancelInfo);
                        }
                    });
                } else {
                    final ErrorInfo errorInfo = new ErrorInfo(e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorInfo, requestInfo);
                        }
                    });
                }
            }

            @Override
            public ResponseParser getParser(RealResponse httpResponse) throws HttpException {
                // A body that is not the gateway shape throws ParseException (-30), which
                // NetCall reports through onFailure.
                final JsonResponse response = new WrapperJsonResponse(request, httpResponse);
                // Computed before posting, so the posted runnable and the returned parser see the
                // same value.
                final boolean success = response.isBizSuccess();
                // The parser is returned even when callback is null, so the call layer still
                // receives the success value.
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                callback.onSuccess(response, requestInfo);
                            } else {
                                callback.onResponse(response, requestInfo);
                            }
                        }
                    });
                }
                // The parser ignores the text and returns the Boolean success computed above.
                return new ResponseParser() {
                    @Override
                    public Object parse(String text) {
                        // Only business successes are worth caching.
                        return success;
                    }
                };
            }
        });
        // The returned id is the handle that cancel expects.
        return request.getId();
    }

    @Override
    public void cancel(String requestId) {
        // The id goes straight to cancelTag; a call canceled this way reaches onCancel only
        // through onFailure with ERROR_CODE_CANCELED.
        callFactory.cancelTag(requestId);
    }

    private void post(Runnable runnable) {
        // On the main thread the runnable runs inline, before the RequestCallback method returns;
        // on any other thread it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
