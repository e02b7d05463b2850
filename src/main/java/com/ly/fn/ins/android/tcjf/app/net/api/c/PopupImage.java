/*
 * Image URL and redirect URL for a popup, from the keys "imgUrl" and "redirectUrl".
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupImage implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
