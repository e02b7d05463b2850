/*
 * Gson model of brand text: a title, a subtitle, an icon URL and a status held as a string with no
 * further parsing.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandInfo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("status")
    public String status;
}
