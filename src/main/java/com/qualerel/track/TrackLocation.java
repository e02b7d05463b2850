/*
 * Exposes tracking fields from a TrackInfo as strings, returning an empty string for each one when
 * no TrackInfo was given. The country, province, city and county getters prefer the code held by
 * TrackInfo and fall back to a value saved in the track2_pre shared preferences. getAreaType uses
 * the same two sources to choose between "1" and "2".
 */
package com.qualerel.track;

import android.content.Context;
import android.text.TextUtils;

class TrackLocation {

    private TrackInfo info;

    TrackLocation(TrackInfo info) {
        this.info = info;
    }

    String getSessionId() {
        return info == null ? "" : info.getSessionId();
    }

    String getUserId() {
        return info == null ? "" : info.getUserId();
    }

    String getChannel() {
        return info == null ? "" : info.getChannel();
    }

    String getVersion() {
        return info == null ? "" : info.getVersion();
    }

    String getOsVersion() {
        return info == null ? "" : info.getOsVersion();
    }

    String getModel() {
        return info == null ? "" : info.getModel();
    }

    String getBrand() {
        return info == null ? "" : info.getBrand();
    }

    String getScreen() {
        return info == null ? "" : info.getScreen();
    }

    String getNetworkInfo() {
        return info == null ? "" : info.getNetworkInfo();
    }

    String getAppInfo() {
        return info == null ? "" : info.getAppInfo();
    }

    /**
     * Yields "1" only when info exists and reports a logged-in user, and "0" otherwise.
     */
    String getLoginFlag() {
        return (info != null && info.isLoggedIn() ? 1 : 0) != 0 ? "1" : "0";
    }

    String getLocationInfo() {
        return info == null ? "" : info.getLocationInfo();
    }

    String getCountryCode() {
        return info == null ? "" : info.getCountryCode();
    }

    String getCountryCode2() {
        return info == null ? "" : info.getCountryCode2();
    }

    String getCountry(Context pContext) {
        return getPrefOrDefault(pContext, getCountryCode2(), "track2_country");
    }

    String getProvinceCode() {
        return info == null ? "" : info.getProvinceCode();
    }

    String getProvince(Context pContext) {
        return getPrefOrDefault(pContext, getProvinceCode(), "track2_province");
    }

    String getCityCode() {
        return info == null ? "" : info.getCityCode();
    }

    String getCity(Context pContext) {
        return getPrefOrDefault(pContext, getCityCode(), "track2_city");
    }

    String getCountyCode() {
        return info == null ? "" : info.getCountyCode();
    }

    String getCounty(Context pContext) {
        return getPrefOrDefault(pContext, getCountyCode(), "track2_county");
    }

    /**
     * Returns "1" only when TrackInfo has no city code and a city is saved in preferences; e.g. an
     * empty code with saved city "X" gives "1", while a non-empty code, or nothing saved, gives
     * "2".
     */
    String getAreaType(Context pContext) {
        return (!TextUtils.isEmpty(info == null ? "" : info.getCityCode()) || TextUtils.isEmpty(readPref(pContext, "track2_city"))) ? "2" : "1";
    }

    boolean hasLocation() {
        return info != null && info.hasLocation();
    }

    private static String getPrefOrDefault(Context pContext, String pCurrent, String key) {
        // An empty current value, including the "" returned when info is null, sends the read to
        // preferences, where a missing key also gives "".
        return TextUtils.isEmpty(pCurrent) ? readPref(pContext, key) : pCurrent;
    }

    private static String readPref(Context pContext, String pKey) {
        // Mode 0 is Context.MODE_PRIVATE, and every key read here comes from the same preferences
        // file.
        return pContext.getSharedPreferences("track2_pre", 0).getString(pKey, "");
    }

}
