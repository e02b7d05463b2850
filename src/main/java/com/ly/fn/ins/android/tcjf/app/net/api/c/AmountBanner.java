/*
 * Gson model of a banner with an image, title texts, an amount, and a button with its own text,
 * subtext and redirect URL.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountBanner implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    /**
     * A missing amount key leaves 0.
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
