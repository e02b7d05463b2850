/*
 * Tests app_locate on the _tc_ntv_map bridge in two cases. With cacheType "1" the answer comes
 * from a JSON location stored in preferences. With cacheType "2" and a refused permission, the
 * answer reports locationSwitch "0". Each test opens a web screen, calls the bridge and reads the
 * reply with lastData.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;

import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static com.ly.fn.ins.android.webview.WebTestSupport.lastData;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * _tc_ntv_map: the page gets the cached location, or the switch off when location is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {

    private JFWebviewActivity activity;
    private LocationBridge map;

    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Before
    public void setUp() {
        activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/page.html");
        map = WebTestSupport.bridge(activity, "_tc_ntv_map");
    }

    @Test
    public void cachedLocationIsReportedWithoutAsking() throws Exception {
        // Stores the cached location in the web_view_prefer preferences under the key spelled
        // loacation_map, before the call, so no permission request is involved.
        PrefsHelper.putString(activity, "web_view_prefer", "loacation_map", "{\"cityName\":\"苏州\",\"lat\":31.3,\"lon\":120.6}");

        map.app_locate(call("loc", "{\"cacheType\":\"1\"}"));

        JSONObject data = lastData(activity);
        // A cached hit reports the switch on ("1") together with the stored city.
        assertEquals("1", data.getString("locationSwitch"));
        assertEquals("苏州", data.getJSONObject("locationInfo").getString("cityName"));
    }

    @Test
    public void refusedLocationReportsTheSwitchOff() throws Exception {
        // Denies fine location up front, so the bridge has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        map.app_locate(call("loc", "{\"cacheType\":\"2\",\"locationAlert\":\"true\"}"));
        // the system's permission dialog answers "denied"
        android.app.Fragment asking = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // -1 is PackageManager.PERMISSION_DENIED for the one permission requested.
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});

        assertEquals("0", lastData(activity).getString("locationSwitch"));
    }
}
