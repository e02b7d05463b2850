/*
 * Receives the outcome of a request: success, cancellation, error or the raw response. Every
 * method except onCancel also gets the RequestInfo.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public interface NetCallback {


    void onSuccess(JsonResponse responseResult, RequestInfo requestInfo);

    void onCancel(CancelInfo cancelInfo);

    void onError(ErrorInfo errorInfo, RequestInfo requestInfo);

    void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo);
}
