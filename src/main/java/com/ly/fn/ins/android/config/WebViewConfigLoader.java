/*
 * Reads the location map settings, saved as JSON under key "loacation_map" in the
 * "web_view_prefer" preferences file, and turns them into a LocationInfo.
 */
package com.ly.fn.ins.android.config;

import android.text.TextUtils;

import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.tcjf.app.LocationInfo;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.lib.core.encode.json.JsonParser;

public class WebViewConfigLoader {
     public static LocationInfo loadLocationMapConfig() {
            LocationInfo locationInfo = new LocationInfo();
            String content = PrefsHelper.getString(AppMain.getInstance(), "web_view_prefer", "loacation_map", "");
            // With no saved content, the new LocationInfo built above is returned without parsing.
            if (!TextUtils.isEmpty(content)) {
                locationInfo = JsonParser.getInstance().fromJson(content, LocationInfo.class);
            }
            return locationInfo;
        }
}
