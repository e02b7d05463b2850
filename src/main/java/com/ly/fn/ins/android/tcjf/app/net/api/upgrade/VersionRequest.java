/*
 * Request body for the version check, serialized by Gson under the SerializedName keys. The
 * version values are read from the running app each time an instance is built.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.upgrade;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.utils.AppUtils;
import com.norvovo.jfapplib.app.AppMain;

public class VersionRequest {
    @SerializedName("systemCode")
    public String systemCode = "ccloan";

    @SerializedName("versionType")
    public String versionType = "android";

    @SerializedName("versionNumber")
    public String versionNumber = AppUtils.getVersionName(AppMain.getInstance());

    @SerializedName("outVersionNumber")
    public String outVersionNumber = AppUtils.getVersionName(AppMain.getInstance());

    /**
     * Concatenating with "" turns the int code into text, so 57 becomes "57".
     */
    @SerializedName("VersionCode")
    public String VersionCode = "" + AppUtils.getVersionCode(AppMain.getInstance());

}
