/*
 * Checks LocationAction's answer to the page's app_locate call. A location fix is stored in
 * preferences first, then the action runs with permission refused and then granted, and the page's
 * last callback is read through PageActions.
 */
package com.ly.fn.ins.android.webview.action;

import com.amap.api.location.AMapLocation;
import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.tcjf.app.LocationManager;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.qualerel.lib.core.encode.json.JsonParser;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationActionTest {

    @Test
    public void locateAnswersThePageWithTheSwitchAndTheLastFix() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setCity("上海市");
        // Stored as JSON under this preference key; the refused answer below carries the same city
        // and latitude back.
        PrefsHelper.putString(page, "web_view_prefer", "loacation_map",
                JsonParser.getInstance().toJson(LocationManager.getInstance().toLocationInfo(fix)));

        // Permission refused: switch "0", with the fix the service gave before.
        new LocationAction(page, PageActions.request("_tc_ntv_map", "app_locate", "{}")).accept(false);
        JSONObject answer = PageActions.lastAnswer(page);
        assertEquals("0", answer.getString("locationSwitch"));
        assertEquals("上海市", answer.getJSONObject("locationInfo").getString("cityName"));
        // The latitude comes back as the stored number, compared within 1e-9.
        assertEquals(31.2304, answer.getJSONObject("locationInfo").getDouble("lat"), 1e-9);

        // Granted: the switch is on and the location service is asked.
        new LocationAction(page, PageActions.request("_tc_ntv_map", "app_locate", "{}")).accept(true);
        // Granting stores the switch preference as true.
        assertTrue(PrefsHelper.getBoolean(page, "web_view_prefer", "loacation_map_switch", false));
        // A fresh action reports with the switch on ("1"), matching the preference just stored.
        new LocationAction(page, PageActions.request("_tc_ntv_map", "app_locate", "{}")).reportLocation();
        assertEquals("1", PageActions.lastAnswer(page).getString("locationSwitch"));
    }
}
