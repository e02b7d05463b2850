package com.qualerel.track;

import android.os.Build;

/**
 * The app's and device's fields that go with every tracking upload. The app registers one with
 * TrackManager.register(TrackInfo). The getters TrackLocation reads that an app may leave out have
 * defaults: versions and device names from the platform, "" for the rest.
 */
public interface TrackInfo {

    String getDeviceIdentifier();

    String getUniqueId();

    String getAppVersion();

    String getDebugFlag();

    boolean isSandbox();

    String getAppType();

    String getPlatformType();

    String getClientType();

    String getUserId();

    String getExtraOne();

    String getExtraTwo();

    String getExtraThree();

    String getExtraFour();

    String getExtraFive();

    String getExtraSix();

    String getExtraSeven();

    String getExtraEight();

    boolean isRooted();

    /**
     * Address the uploads are posted to.
     */
    String getServerUrl();

    default String getSessionId() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getVersion() {
        return getAppVersion();
    }

    default String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    default String getModel() {
        return Build.MODEL;
    }

    default String getBrand() {
        return Build.BRAND;
    }

    default String getScreen() {
        return "";
    }

    default String getNetworkInfo() {
        return "";
    }

    default String getAppInfo() {
        return "";
    }

    default boolean isLoggedIn() {
        return false;
    }

    default String getLocationInfo() {
        return "";
    }

    default String getCountryCode() {
        return "";
    }

    default String getCountryCode2() {
        return "";
    }

    default String getProvinceCode() {
        return "";
    }

    default String getCityCode() {
        return "";
    }

    default String getCountyCode() {
        return "";
    }

    default boolean hasLocation() {
        return false;
    }
}
