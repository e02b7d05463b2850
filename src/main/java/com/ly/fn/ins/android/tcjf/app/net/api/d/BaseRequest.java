/*
 * Base request body that all subclasses inherit: each new instance stamps the device identifier as
 * media and the fixed source "app".
 */
package com.ly.fn.ins.android.tcjf.app.net.api.d;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.utils.AppUtils;

import java.io.Serializable;

public class BaseRequest implements Serializable{

    @SerializedName("media")
    public String media;
    @SerializedName("source")
    public String source;
    public BaseRequest() {
        this.media = AppUtils.getDeviceIdentifier();
        this.source = "app";
    }
}
