/*
 * Sends network requests through NetFrame's foreground caller, optionally covered by one shared
 * progress dialog. requestKeys records every sent key for cancelAll. pendingKeys holds the keys
 * still waiting under the dialog, and the dialog is dismissed when that set empties. dialogKeys
 * lists the cancelable requests that are cancelled when the user closes the dialog.
 * LoadingCallback wraps the caller's callback so that each finished request releases its hold on
 * the dialog before the delegate runs.
 */
package com.qualerel.pay.loading;

import android.content.Context;

import com.qualerel.netframe.HttpCaller;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.R;
import com.qualerel.pay.view.ProgressBarDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 等待框管理类
 */

public class LoadingManager {

    private Context context;
    private ProgressBarDialog dialog;
    /**
     * Maps request key to its cancelable flag; only the key set decides when the dialog hides.
     */
    private Map<String, Boolean> pendingKeys;//正在显示等待框的请求
    /**
     * Cleared whenever a non-cancelable request shows the dialog, so a close cancels only
     * cancelable requests shown since then.
     */
    private List<String> dialogKeys;//关闭等待框时需要取消的请求
    private final String defaultMessage;
    /**
     * Keys are added on every send and removed only by cancelAll, so completed requests stay
     * listed.
     */
    private List<String> requestKeys;//所有请求列表
    private HttpCaller requestManager;

    public LoadingManager(Context context) {
        this.context = context;
        this.requestKeys = new ArrayList<>();
        // Closing the dialog cancels each cancelable request it covers and drops those requests
        // from pendingKeys. Non-cancelable keys stay pending.
        this.dialog = new ProgressBarDialog(context) {
            @Override
            protected void onClose() {
                super.onClose();
                for (String key : dialogKeys) {
                    pendingKeys.remove(key);//取消等待框时移除关键词
                    cancelRequest(key);//取消请求
                }
                dialogKeys.clear();
            }
        };
        this.dialog.setCanceledOnTouchOutside(false);
        this.pendingKeys = Collections.synchronizedMap(new HashMap<String, Boolean>());
        this.dialogKeys = Collections.synchronizedList(new ArrayList<String>());
        // Resolved once here and used when a config's message id is zero or less.
        this.defaultMessage = context.getString(R.string.loading_public_default);
        this.requestManager = NetFrame.getForegroundCaller();
    }

    /**
     * Returns the request id, or null when request is null. With no config, the callback is passed
     * through unwrapped and no dialog appears. Otherwise the key is marked pending before the
     * dialog shows. For example, with cancelable A and B: pendingKeys becomes {A,B} and the dialog
     * shows once. A finishing leaves {B}, so the dialog stays. B finishing empties the set and
     * dismisses it.
     */
    public String sendRequest(NetRequest request, LoadingConfig config, NetCallback callback) {
        if (request == null) {//参数异常
            return null;
        }
        String key = request.getId();
        requestKeys.add(key);
        if (config == null) {
            requestManager.execute(request, callback);
        } else {
            pendingKeys.put(key, config.isCancelable());
            showLoading(config, key);
            requestManager.execute(request, new LoadingCallback(callback));
        }
        return key;
    }

    public void cancelRequest(String key) {
        requestManager.cancel(key);
    }

    /**
     * Cancels every key ever sent through this manager, finished or not, then forgets them all.
     */
    public void cancelAll() {
        if (requestKeys == null || requestKeys.isEmpty()) {
            return;
        }
        for (String key : requestKeys) {
            requestManager.cancel(key);
        }
        requestKeys.clear();
    }

    public void showLoading(LoadingConfig config, String key) {
        int loadingMessage = config.getLoadingMessage();
        // The message is replaced on every call, so the latest request's text wins.
        dialog.setMessage(loadingMessage <= 0 ? defaultMessage : context.getResources().getString(loadingMessage));
        if (config.isCancelable()) {
            dialogKeys.add(key);
        } else {
            dialogKeys.clear();
        }
        // A dialog that is already showing can switch from cancelable to non-cancelable here but
        // never back; a cancelable config leaves the current setting alone.
        if (dialog.isShowing()) {
            if (!config.isCancelable()) {
                dialog.setCancelable(false);
                dialog.updateCloseVisibility();
            }
        } else {
            dialog.setCancelable(config.isCancelable());
            dialog.show();
        }
    }


    /**
     * A null key dismisses unconditionally and leaves pendingKeys untouched. Any other key
     * dismisses only when it was the last pending one.
     */
    public void hideLoading(String key) {
        if (key == null) {
            dialog.dismiss();
            return;
        }
        pendingKeys.remove(key);
        if (dialog != null && pendingKeys.isEmpty()) {
            dialog.dismiss();
        }
    }


    private class LoadingCallback implements NetCallback {
        private final NetCallback delegate;

        public LoadingCallback(NetCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
            // The dialog state is updated before the delegate sees the result; the same order
            // holds in onResponse and onError.
            hideLoading(requestInfo.getRequestKey());
            if (delegate != null) {
                delegate.onSuccess(response, requestInfo);
            }
        }

        @Override
        public void onResponse(JsonResponse response, RequestInfo requestInfo) {
            hideLoading(requestInfo.getRequestKey());
            if (delegate != null) {
                delegate.onResponse(response, requestInfo);
            }
        }

        @Override
        public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
            hideLoading(requestInfo.getRequestKey());
            if (delegate != null) {
                delegate.onError(errorInfo, requestInfo);
            }
        }

        @Override
        public void onCancel(CancelInfo cancelInfo) {
            if (delegate != null) {
                delegate.onCancel(cancelInfo);
            }
        }


    }
}
