/*
 * Gson model with the same seven keys as AmountBanner: image URL, title, subtitle, amount and
 * three button fields.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountCard implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    /**
     * Held as a long, so a missing key yields 0 rather than null.
     */
    @SerializedName("amount")
    public long amount;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("buttonRedirectUrl")
    public String buttonRedirectUrl;
    @SerializedName("buttonSubText")
    public String buttonSubText;

}
