/*
 * Reports the location state to the H5 page by way of the "web_view_prefer" prefs store. A grant
 * records the switch as on and asks LocationManager for a fix. A good fix is saved as JSON, a
 * failed one is only logged, and reportLocation replies in both cases. A denial records the switch
 * as off and replies at once. reportLocation always reads from prefs, so the page gets the last
 * saved location even when the latest attempt failed or permission was denied.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.tcjf.app.LocationInfo;
import com.ly.fn.ins.android.tcjf.app.LocationManager;
import com.ly.fn.ins.android.tcjf.app.LocationState;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.permission.PermissionGrantAction;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.lib.core.encode.json.JsonParser;

/**
 * Description: 位置信息操作
 */

public class LocationAction extends PermissionGrantAction {
    public LocationAction(Activity activity, H5CallRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onGranted() {
        // The request flag is set to true on both grant and deny; only the switch flag differs
        // between the two paths.
        PrefsHelper.putBoolean(activity,"web_view_prefer","loacation_map_switch",true);
        PrefsHelper.putBoolean(activity,"web_view_prefer","loacation_map_request",true);
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null){
                    // Only a fix with error code 0 overwrites the saved location, so an error
                    // leaves the earlier value in place.
                    if (aMapLocation.getErrorCode() == 0) {
                        LocationInfo locationInfo = LocationManager.getInstance().toLocationInfo(aMapLocation);
                        String any =  JsonParser.getInstance().toJson(locationInfo);
                        PrefsHelper.putString(AppMain.getInstance(),"web_view_prefer","loacation_map",any);
                    } else {
                        Log.e("aMaperro", aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }

                    // Runs after both success and error, but a null location delivered to the
                    // callback sends no reply at all.
                    reportLocation();

                }
            }
        };
        LocationManager.getInstance().requestLocation(mAMapLocationListener);
    }

    @Override
    public void onDenied() {
        PrefsHelper.putBoolean(activity,"web_view_prefer","loacation_map_switch",false);
        PrefsHelper.putBoolean(activity,"web_view_prefer","loacation_map_request",true);
        reportLocation();
    }

    public void reportLocation(){
        String locationStr = PrefsHelper.getString(activity,"web_view_prefer","loacation_map","");
        LocationInfo locationInfo = JsonParser.getInstance().fromJson(locationStr,LocationInfo.class);
        LocationState state = new LocationState();
        // Reports "1" when the switch flag has never been written.
        state.locationSwitch = PrefsHelper.getBoolean(activity,"web_view_prefer","loacation_map_switch",true) ? "1":"0";
        state.locationInfo = locationInfo;
        if (!TextUtils.isEmpty(locationStr)){
            ((JFWebviewActivity) activity).getWebviewCallBackHandler().invokeCallback(request, state);
        }else {
            ((JFWebviewActivity) activity).getWebviewCallBackHandler().invokeCallback(request, state);
        }
    }
}
