/*
 * Fetches the page configuration through the app's network layer and caches its data section as a
 * JSON string in app preferences under SP_PAGE_CONFIG. The request runs asynchronously on the
 * foreground caller, and the optional callback is told only after that write.
 */
package com.ly.fn.ins.android.tcjf.app.session;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEndpoint;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.me.model.MeConfigResponse;
import com.ly.fn.ins.android.tcjf.me.model.ProjectConfigRequest;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public class PageConfigLoader {

    /**
     * 获取页面配置，以 JSON 形式存入偏好设置后通知回调
     */
    public static void loadPageConfig(PageConfigCallback callback) {

        ProjectConfigRequest request = new ProjectConfigRequest();

        ApiEndpoint endpoint = ApiEndpoint.getInstance().getPageConfig();
        ApiRequest apiRequest = new ApiRequest(endpoint);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(endpoint), apiRequest, MeConfigResponse.class);
        // This runs asynchronously, and only the business-success path is handled here, so failed
        // requests never reach the callback.
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo info) {
                MeConfigResponse response = (MeConfigResponse) jsonResponse.getPreParseResponseBody();
                // A missing body or missing data returns without storing anything or calling back,
                // so any previously stored config stays as it was.
                if (response == null) {
                    return;
                }
                if (response.data == null) {
                    return;
                }
                AppPreferences.getInstance().putString("SP_PAGE_CONFIG",
                        JsonParser.getInstance().toJson(response.data));
                // A null callback is allowed; the config is still stored.
                if (callback != null) {
                    callback.onPageConfigLoaded();
                }
            }
        });

    }


}
