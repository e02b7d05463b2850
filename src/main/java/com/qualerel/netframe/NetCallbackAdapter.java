/*
 * Makes onError, onCancel and onResponse no-ops, so a subclass only has to implement onSuccess,
 * though the class still has to be subclassed.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public abstract class NetCallbackAdapter implements NetCallback {
    @Override
    public void onError(ErrorInfo error, RequestInfo requestInfo) {

    }

    @Override
    public void onCancel(CancelInfo cancelInfo) {

    }

    @Override
    public void onResponse(JsonResponse body, RequestInfo requestInfo) {

    }
}
