/*
 * One slide: the image URL from imgUrl and the redirect target from redirectUrl, both kept as
 * plain strings.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlideItem implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
