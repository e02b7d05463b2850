/*
 * Same three keys as EventBanner (imgUrl, redirectUrl and eventTag), but used as the element type
 * of EventBannerList.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventBannerItem implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("eventTag")
    public EventTag eventTag;
}
