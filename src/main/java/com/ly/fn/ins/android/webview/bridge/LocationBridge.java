/*
 * Handles the page's app_locate call by deciding whether to report the device location at once or
 * to ask for location-related runtime permissions first. The raw content becomes an H5CallRequest
 * for LocationAction, while the same content is parsed into CacheSettings on the io scheduler and
 * acted on back on the main thread. The choice depends on cacheType, on an address string and a
 * boolean flag saved in the web_view_prefer preferences, and on locationAlert. LocationAction
 * serves both as the direct reporter and as the consumer handed to PermissionRequester.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.settings.CacheSettings;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;
import com.ly.fn.ins.android.webview.action.LocationAction;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LocationBridge {

    /** web view host*/
    private WebappHost webViewHost;


    /** Js interface name like _tc*/
    private BridgeTypes.JsInterface interfaceType;


    /**
     * Every app_locate call overwrites this. Each call keeps its own copy for the callback below,
     * which hands it to LocationAction.
     */
    private H5CallRequest callContent;

    public LocationBridge(WebappHost webViewHost, BridgeTypes.JsInterface type) {
        super();
        this.webViewHost = webViewHost;
        this.interfaceType = type;
    }

    @JavascriptInterface
    public void app_locate(String content) {
        callContent = H5CallRequest.createH5CallContent(content);
        final H5CallRequest request = callContent;

        // Parsing runs off the main thread, but the callback touches the activity and preferences,
        // so results are observed on the main thread.
        WebUtils.fetchJson(content, CacheSettings.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<CacheSettings>>() {
                    @Override
                    public void accept(H5CallEnvelope<CacheSettings> eventEnvelope) throws Exception {
                        // A null envelope or param ends the call with neither a location report
                        // nor a permission prompt.
                        if(eventEnvelope == null || eventEnvelope.param == null){
                            return;
                        }
                        CacheSettings cacheSettings = eventEnvelope.param;


                        // A non-empty saved address counts as a cached location, but it is
                        // consulted only when cacheType is "1".
                        String address = PrefsHelper.getString(webViewHost.getWebappActivity(), "web_view_prefer", "loacation_map", "");
                        LocationAction action = new LocationAction(webViewHost.getWebappActivity(), request);

                        // Example: cacheType "1", an empty saved address, locationAlert "false"
                        // and a saved flag of true lead to the flag branch, which reports the
                        // location without prompting.
                        if(TextUtils.equals(cacheSettings.cacheType,"1")){

                            if(!TextUtils.isEmpty(address)){
                                action.reportLocation();
                            } else {
                                if(TextUtils.equals(cacheSettings.locationAlert,"true")){

                                    // 请求位置权限
                                    requestLocationPermission(action);

                                } else {
                                    // 获取本地保存的数据
                                    boolean isRequest = PrefsHelper.getBoolean(webViewHost.getWebappActivity(), "web_view_prefer", "loacation_map_request", false);
                                    if(isRequest){
                                        action.reportLocation();
                                    } else {
                                        // 请求位置权限
                                        requestLocationPermission(action);
                                    }
                                }
                            }
                        } else if(TextUtils.equals(cacheSettings.cacheType,"2")){
                            // cacheType "2" ignores the saved address: locationAlert "true" always
                            // prompts, and otherwise the saved flag chooses between reporting and
                            // prompting.
                            if(TextUtils.equals(cacheSettings.locationAlert,"true")){
                                // 请求位置权限
                                requestLocationPermission(action);
                            } else {
                                // 获取本地保存的数据
                                boolean isRequest = PrefsHelper.getBoolean(webViewHost.getWebappActivity(), "web_view_prefer", "loacation_map_request", false);
                                if(isRequest){
                                    action.reportLocation();
                                } else {
                                    // 请求位置权限
                                    requestLocationPermission(action);
                                }
                            }
                        } else {
                            // Any other cacheType, including null, reports the location with no
                            // permission request.
                            action.reportLocation();
                        }
                    }
                });

    }


    /**
     * 请求定位相关权限(运行时权限)
     */
    public void requestLocationPermission(Consumer consumer) {
        // Requests coarse and fine location, external storage read and write, and phone state
        // together; within this class the consumer passed along is always a LocationAction.
        PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), consumer,
                Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);

    }
}
