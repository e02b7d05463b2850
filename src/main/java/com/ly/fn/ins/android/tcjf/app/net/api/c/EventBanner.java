/*
 * Clickable image entry with an image URL, a redirect URL and an EventTag, used in GuideSection
 * lists.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventBanner implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("eventTag")
    public EventTag eventTag;
}
