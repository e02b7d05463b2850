/*
 * Gson wrapper for a single background image URL under "imgUrl".
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BgImage implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
}
