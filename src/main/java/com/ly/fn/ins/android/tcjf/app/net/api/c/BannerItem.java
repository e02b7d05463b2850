/*
 * One banner entry, bound by Gson to same-named keys: a primary image and redirect URL with an
 * EventTag, a separate banner image and link, and a background image URL.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("eventTag")
    public EventTag eventTag;
    @SerializedName("bannerImgUrl")
    public String bannerImgUrl;
    @SerializedName("bannerRedirectUrl")
    public String bannerRedirectUrl;
    @SerializedName("bgImgUrl")
    public String bgImgUrl;
}
