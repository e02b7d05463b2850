/*
 * Handles network results as a base callback that first closes any loading dialog, then routes
 * each result to overridable hooks. onSuccess parses the body as BaseResponse and picks a path by
 * code: session expiry, success, token invalidation, or a general business error. Subclasses must
 * implement onBusinessSuccess, and the other hooks do nothing unless overridden.
 */
package com.ly.fn.ins.android.tcjf.app.net.api;

import android.content.Intent;
import android.text.TextUtils;

import com.ly.fn.ins.android.tcjf.app.constants.AppConstants;
import com.ly.fn.ins.android.tcjf.app.net.api.e.BaseResponse;
import com.ly.fn.ins.android.utils.validation.ValidationUtils;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public abstract class BaseResponseHandler implements NetCallback {

    @Override
    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
        // The dialog is dismissed before parsing, so it also closes when the body turns out to be
        // unusable.
        PopupHelper.dismissDialog();
        String content = response.getResponseContent();
        BaseResponse baseResponseBean = response.getResponseBody(BaseResponse.class);
        // A body that does not parse as BaseResponse only shows a toast, and no hook is called, so
        // subclasses get no callback for it.
        if (baseResponseBean == null) {
            PopupHelper.showToast("网络请求" + response.getRspDesc() + "，返回数据格式错误");
            return;
        }
        // Code "9999" is checked before the success test and goes only to onSessionExpired.
        if ("9999".equals(baseResponseBean.code)) {
            onSessionExpired(response, requestInfo);
        } else if (ValidationUtils.isSuccessCode(baseResponseBean.code)) {
            onBusinessSuccess(response, requestInfo);
        } else {
            String message = baseResponseBean.message;
            // A null or empty message falls back to text that carries the code, e.g. code "E01"
            // gives "请求业务失败 code: E01".
            if (TextUtils.isEmpty(message)) {
                message = "请求业务失败 code: " + baseResponseBean.code;
            }
            // These two codes show the message and broadcast tokenDisabledAction to receivers
            // holding tokenDisabledPermission, and no subclass hook runs.
            if ("MKT.USER.WEB.1005".equals(baseResponseBean.code) || "9000".equals(baseResponseBean.code)) {
                PopupHelper.showToast(message);
                Intent tokenDisabled = new Intent(AppConstants.tokenDisabledAction);
                AppMain.getInstance().sendBroadcast(tokenDisabled, AppConstants.tokenDisabledPermission);
            } else {
                // A subclass returns true to take over the error, which skips both the toast and
                // the onBusinessSuccess call below.
                if (interceptBusinessError(response, requestInfo)) {
                    return;
                }
                PopupHelper.showToast(message);
                // Business errors that are not intercepted still reach onBusinessSuccess after the
                // toast, so implementations must check the code themselves.
                onBusinessSuccess(response, requestInfo);
            }
        }

    }

    @Override
    public void onResponse(JsonResponse response, RequestInfo requestInfo) {
        PopupHelper.dismissDialog();
        PopupHelper.showToast(response.getRspDesc());
        onRequestFailed(response, requestInfo);
    }

    @Override
    public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
        PopupHelper.dismissDialog();
        String errorCode = String.valueOf(errorInfo.getCode());
        String errorMsg = errorInfo.getMessage();
        PopupHelper.showToast(errorInfo.getDesc());
        onErrorDetail(errorInfo, requestInfo);
    }

    @Override
    public void onCancel(CancelInfo cancelInfo) {
        String tag = cancelInfo.getDesc();
        onCancelled(cancelInfo);
    }

    protected abstract void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo);

    protected void onSessionExpired(JsonResponse response, RequestInfo requestInfo) {
    }

    protected void onRequestFailed(JsonResponse response, RequestInfo requestInfo) {
    }

    /**
     * By default no error is intercepted.
     */
    protected boolean interceptBusinessError(JsonResponse response, RequestInfo requestInfo) {
        return false;
    }


    protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
    }

    protected void onCancelled(CancelInfo cancelInfo) {
    }


}
