/*
 * Gson-mapped, serializable record for one icon entry: an event tag, image URL, display name,
 * redirect URL and a second URL read from the hotUrl key.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IconItem implements Serializable {
    @SerializedName("eventTag")
    public EventTag eventTag;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("iconName")
    public String iconName;

    @SerializedName("redirectUrl")
    public String redirectUrl;

    @SerializedName("hotUrl")
    public String hotUrl;
}
