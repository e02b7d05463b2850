/*
 * Requests a single high-accuracy location fix with address lookup from the AMap SDK. By default
 * it stores the result as JSON in preferences for later reading. getInstance lazily builds one
 * shared manager. requestLocation creates a fresh client on each call and hands the fix to the
 * caller's listener, or to a built-in one when null is passed; the built-in one converts the fix
 * through toLocationInfo.
 */
package com.ly.fn.ins.android.tcjf.app;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ly.fn.ins.android.PrefsHelper;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.lib.core.encode.json.JsonParser;

public class LocationManager {

    public static LocationManager instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized LocationManager getInstance() {
        if (null == instance) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void requestLocation(AMapLocationListener aMapLocationListener) {
        if (null == aMapLocationListener) {
            // Default listener: an error code of 0 means success. The fix is then serialized and
            // written under key "loacation_map" in the "web_view_prefer" preferences, replacing
            // any earlier value. Failures are only logged, and a null location is ignored.
            aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (null != location) {
                        if (location.getErrorCode() == 0) {
                            LocationInfo info = toLocationInfo(location);
                            String locstr = JsonParser.getInstance().toJson(info);
                            PrefsHelper.putString(AppMain.getInstance(), "web_view_prefer", "loacation_map", locstr);
                        } else {
                            Log.e("aMaperro", location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                        }
                    }

                }
            };
        }
        // Each call builds its own client bound to the application context rather than to an
        // activity.
        AMapLocationClient mapLocationClient = new AMapLocationClient(AppMain.getInstance());
        mapLocationClient.setLocationListener(aMapLocationListener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode delivers a single fix instead of continuous updates. setNeedAddress asks
        // for the reverse-geocoded fields that toLocationInfo copies.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mapLocationClient.setLocationOption(option);

        mapLocationClient.startLocation();
    }

    /**
     * Copies coordinates, address parts, codes and the fix time from the SDK object into a new
     * LocationInfo; null in gives null out. The AMap ad code becomes districtCode, while
     * countryCode and geocodeServerType keep their field defaults.
     */
    public LocationInfo toLocationInfo(AMapLocation location) {
        if (null == location) {
            return null;
        }
        LocationInfo info = new LocationInfo();

        info.lat = location.getLatitude();
        info.lon = location.getLongitude();

        info.address = location.getAddress();
        info.countryName = location.getCountry();
        info.provinceName = location.getProvince();
        info.cityName = location.getCity();
        info.districtName = location.getDistrict();
        info.street = location.getStreet();
        info.streetNum = location.getStreetNum();
        info.cityCode = location.getCityCode();
        info.districtCode = location.getAdCode();
        info.aoiName = location.getAoiName();
        info.poiName = location.getPoiName();
        info.description = location.getDescription();
        info.road = location.getRoad();
        info.locateTimestamp = location.getTime();
        return info;
    }

}
