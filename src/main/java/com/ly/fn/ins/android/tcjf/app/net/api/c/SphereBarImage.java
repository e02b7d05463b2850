/*
 * Redirect URL and image URL for a sphere bar, from same-named JSON keys.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SphereBarImage implements Serializable {
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("imgUrl")
    public String imgUrl;
}
